/*
 * Fetches one page of rebate friends in the background, merges it into the activity's list and
 * refreshes the invite adapter. onPreExecute clears activity.canLoad, and showResult sets it back
 * at its end on every outcome, so the flag stays down while the task runs and blocks overlapping
 * page loads. The response is held in dataSource between doInBackground and onPostExecute.
 */
package net.teldemex.tg.function.share;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.datasource.RebateFriendsDataSource;
import net.teldemex.tg.service.model.RebateFriends;

import org.apache.http.NameValuePair;

class RebateFriendsTask extends AsyncTask {
    private Context context;
    private RebateFriendsDataSource dataSource;
    final ShareInvitationActivity activity;
    
    public RebateFriendsTask(ShareInvitationActivity c, Context context) {
        activity = c;
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        activity.canLoad = false;
    }
    protected String fetchRebateFriends(List<NameValuePair>... args) {
        // Only the first parameter list is used, and with none the request goes out with null.
        List<NameValuePair> params = args.length > 0 ? args[0] : null;
        dataSource = ApiClient.getInstance(context).fetchRebateFriends(
                params);
        return dataSource.code;
    }

    protected void showResult(String result) {
        if (result.equals("ok")) {
            // An absent or empty current list is simply replaced by the new page.
            if (activity.friends == null
                    || activity.friends.listRebate.size() < 1) {
                activity.friends = dataSource.rebateFriends;
            } else {
                // Prepend the already loaded entries to the new page
                RebateFriends r = dataSource.rebateFriends;
                // The new page object is the one kept, so its own fields such as perpage stay
                // current; for example, 10 loaded entries plus a page of 10 give 20, with the old
                // ones first.
                r.listRebate.addAll(0, activity.friends.listRebate);
                activity.friends = r;
            }
            activity.inviteAdapter.setRebateFriends(activity.friends);
            activity.inviteAdapter.notifyDataSetChanged();
            
        } else if (result.equals("server.netover")) {
            AppUtils.showResToast(context, R.string.error_netover,
                    Toast.LENGTH_SHORT);
        } else {
            ErrorMessages em = new ErrorMessages();
            AppUtils.showMessageFor(context,
                    em.getMessage(dataSource.errcode), Toast.LENGTH_SHORT);
        }
        activity.canLoad = true;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchRebateFriends((List<NameValuePair>[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }
}
