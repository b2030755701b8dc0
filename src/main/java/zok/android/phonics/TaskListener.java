/*
 * Callback pair signalling that a task has started and that it has been completed.
 */
package zok.android.phonics;

public interface TaskListener {
    
    public void onTaskStarted();
    
    public void onTaskCompleted();

}
