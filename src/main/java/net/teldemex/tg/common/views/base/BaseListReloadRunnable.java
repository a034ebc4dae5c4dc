/*
 * Posted by the reload click listener; calls load(true, null) on that listener's activity.
 */
package net.teldemex.tg.common.views.base;

class BaseListReloadRunnable
        implements Runnable
{
    final BaseListReloadClickListener parent;

    BaseListReloadRunnable(BaseListReloadClickListener parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        this.parent.activity.load(true, null);
    }
}
