/*
 * Base for services needing an application context and a signed-in user; loadUser either posts a
 * no-user error to the main looper, so the callback runs on the UI thread and never during the
 * call, or sends a user data request.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.wfframework.datamodel.WFUserData;

public class UserDataLoader
{
  private Context context;

  public void setContext(Context context)
  {
    // Stores the application context rather than the one passed in.
    this.context = context.getApplicationContext();
  }

  protected Context getContext()
  {
    return context;
  }

  protected boolean hasCurrentUser()
  {
    return ServiceLocator2.getDataStore().isSignedIn();
  }

  protected void loadUser(ResultCallback4<WFUserData> callback, ThreadMode2 threadMode)
  {
    if (!hasCurrentUser())
    {
      new Handler(Looper.getMainLooper()).post(new NoUserErrorTask(this, callback));
    }
    else
    {
      UserDataRequest service = new UserDataRequest(this, getContext(), callback);
      ServiceLocator2.getHangmanApi().loadUser(getContext(), service, threadMode);
    }
  }
}
