package jobs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.login2.BaseLoginActivity;
import br.com.bb.android.notifications.Notification;

/**
 * Abre, depois do próximo login, um grupo de notificações de outra conta: entrega as
 * notificações à tela de login como recebidas.
 */
public class NotificationGroupJob implements FutureJob {

    public static final Parcelable.Creator<NotificationGroupJob> CREATOR = new Parcelable.Creator<NotificationGroupJob>() {
        @Override
        public NotificationGroupJob createFromParcel(Parcel source) {
            return new NotificationGroupJob(source);
        }

        @Override
        public NotificationGroupJob[] newArray(int size) {
            return new NotificationGroupJob[size];
        }
    };

    private final List<Notification> notifications;

    public NotificationGroupJob(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @SuppressWarnings("unchecked")
    protected NotificationGroupJob(Parcel source) {
        this.notifications = new ArrayList<>();
        source.readList(this.notifications, Notification.class.getClassLoader());
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    @Override
    public void run(BaseLoginActivity activity) {
        activity.onReceiveNotification(notifications);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeList(notifications);
    }
}
