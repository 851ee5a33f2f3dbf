/*
 * Callback interface that receives each Event when it is dispatched.
 */
package queue;

public interface EventListener2 {

    void onTaskDispatched(Event event);

}
