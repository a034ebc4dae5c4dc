package net.teldemex.tg.common.views.base;

class BaseListActivity$3$1
        implements Runnable
{
    final BaseListActivity$3 parent;

    BaseListActivity$3$1(BaseListActivity$3 parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        this.parent.activity.load(true, null);
    }
}
