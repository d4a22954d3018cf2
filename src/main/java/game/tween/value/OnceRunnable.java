/*
 * Wraps a Runnable so execute runs it at most once; a null task never runs.
 */
package game.tween.value;

/**
 * 只可以执行一次
 * 
 */
public class OnceRunnable {
    
    private boolean executed = false;
    
    private Runnable task;
    
    public OnceRunnable(Runnable task) {
        this.task = task;
    }
    
    public boolean isExecuted() {
        return this.executed;
    }
    
    public void execute() {
        if (task != null && !executed) {
            // The flag is set before run, so a task that throws is still marked executed and is
            // never retried.
            executed = true;
            task.run();
        }
    }

}
