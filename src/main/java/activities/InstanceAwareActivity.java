package activities;

/**
 * Activity que informa se a instância ainda está ativa (entre a criação e a destruição).
 */
public interface InstanceAwareActivity {

    boolean isInstanceActive();
}
