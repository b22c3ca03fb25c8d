/*
 * Callbacks through which import and clear tasks report percent progress and completion.
 */
package app.database;

public abstract interface ImportListener
{
  public abstract void onProgress(int progress);
  
  public abstract void onFinished();
  
  public abstract void onStarted();
}
