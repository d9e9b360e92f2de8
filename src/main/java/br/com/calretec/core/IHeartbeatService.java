package br.com.calretec.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The scanner service's binder interface: one call that runs a scan and says whether anything was
 * found.
 */
public interface IHeartbeatService extends IInterface {

    boolean ping() throws RemoteException;

    /**
     * Service side of the interface; {@link #asInterface} gives the caller's side.
     */
    abstract class RemoteScanner extends Binder implements IHeartbeatService {

        private static final String DESCRIPTOR = "br.com.calretec.core.IHeartbeatService";
        private static final int TRANSACTION_PING = IBinder.FIRST_CALL_TRANSACTION;

        public RemoteScanner() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHeartbeatService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHeartbeatService) {
                return (IHeartbeatService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_PING) {
                data.enforceInterface(DESCRIPTOR);
                boolean result = ping();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHeartbeatService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean ping() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_PING, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
