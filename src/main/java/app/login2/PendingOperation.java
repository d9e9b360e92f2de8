/*
 * Describes an action held until it can run for an account, carrying the action string, an
 * optional owning account, a flag recording that execute ran, an optional listener and a string
 * map of extra parameters. Callers go through executePendingOperation, which checks the owner
 * against the active account, calls the overridable execute, and throws if the override never
 * reached the base execute that sets the flag. writeToParcel writes action, owner, flag and map in
 * that order, and the Parcel constructors read them back in the same order. Extra parameters can
 * also be restored from serialized bytes limited to map and string classes.
 */
package app.login2;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import accountlist.AccountListHolder;
import listeners.ReadyListener;
import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contract for an operation that is kept pending until it is executed for an account.
 */
public abstract class PendingOperation implements Serializable, Parcelable {

	private static final long serialVersionUID = -3796918528794111634L;

	public final String mAction;
	/**
	 * Set only by the base execute methods; executePendingOperation uses it to detect overrides
	 * that skip calling super.
	 */
	private boolean mExecuteCalled;
	private ReadyListener mNewAccountAddedInPendingOperationListener;
	private SegmentedClientAccount mOwner;
	private Map<String, String> mAditionalParameters;


    public PendingOperation(String action, ReadyListener addNewAccountInPendingOperationListener,Map<String, String> mTheAditionalParameters) {
        mAction = action;
        mNewAccountAddedInPendingOperationListener = addNewAccountInPendingOperationListener;
        mExecuteCalled = false;
        mAditionalParameters=mTheAditionalParameters;
    }

	public PendingOperation(String action, ReadyListener addNewAccountInPendingOperationListener) {
		mAction = action;
		mNewAccountAddedInPendingOperationListener = addNewAccountInPendingOperationListener;
		mExecuteCalled = false;
	}
	
	public PendingOperation(String action) {
		mAction = action;
		mExecuteCalled = false;
	}
	
	public PendingOperation(String action, SegmentedClientAccount oOwner) {
		mAction = action;
		mExecuteCalled = false;
		mOwner=oOwner;		
	}
	
	public PendingOperation(Parcel oParcel){
		// Read order must mirror writeToParcel: action, then owner, then the one-element flag
		// array, then the serialized map.
		this(oParcel.readString(),(SegmentedClientAccount)oParcel.readParcelable(SegmentedClientAccount.class.getClassLoader()));
		boolean aux[];
		aux=new boolean[1];
		oParcel.readBooleanArray(aux);
		mExecuteCalled=aux[0];
		mAditionalParameters=(Map<String, String>) oParcel.readSerializable();
	
	}
	public PendingOperation(Parcel oParcel, Map<String, String> mTheAditionalParameters){
		this(oParcel.readString(),(SegmentedClientAccount)oParcel.readParcelable(SegmentedClientAccount.class.getClassLoader()));
		boolean aux[];
		aux=new boolean[1];
		oParcel.readBooleanArray(aux);
		mExecuteCalled=aux[0];
		// Unlike the constructor above, this one does not read the trailing serialized map from
		// the parcel; the map comes from the caller instead.
		mAditionalParameters=mTheAditionalParameters;
	}
	
	public void execute(BaseActivity oActivity, SegmentedClientAccount oActiveAccount){
		mExecuteCalled = true;
		if(mNewAccountAddedInPendingOperationListener != null){
			// Only this two-account variant notifies the listener; the variant taking an
			// AccountListHolder sets the flag alone.
			mNewAccountAddedInPendingOperationListener.onReady();
		}
			
	}

	public void execute(BaseActivity oActivity, SegmentedClientAccount oActiveAccount, AccountListHolder oAccountHolder){
		mExecuteCalled = true;
			
	}

	public String getAction() {
		return mAction;
	}
	
	public Map<String, String> getAditionalParameters() {
		return mAditionalParameters;
	}
	
	public boolean isExecuteCalled() {
		return mExecuteCalled;
	}
	


	public abstract boolean isToEnterApplication();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel oParcel, int flags) {
		boolean aux[];
		aux=new boolean[]{mExecuteCalled};
		oParcel.writeString(mAction);
		// A null owner is written as a new empty SegmentedClientAccount, so after a round trip
		// mOwner holds that empty account instead of null.
		oParcel.writeParcelable(mOwner==null?new SegmentedClientAccount():mOwner, 0);
		oParcel.writeBooleanArray(aux);
		// Writing also replaces a null map on this object with an empty HashMap.
		if(mAditionalParameters==null){
			mAditionalParameters=new HashMap<>();
		}
		// HashMap instances are written as they are; any other Map type is copied into a HashMap,
		// so the single-argument Parcel constructor always finds a map after the flag.
		if (mAditionalParameters instanceof HashMap<?,?>){
			oParcel.writeSerializable((HashMap<String,String>) mAditionalParameters);
		} else {
			oParcel.writeSerializable(new HashMap<String,String>(mAditionalParameters));
		}
	}

	public void executePendingOperation(BaseActivity oActivity, SegmentedClientAccount oActiveAccount) {
		
		// Runs only when there is no owner, when the owner has no branch, or when the owner has no
		// account number and equals the active account; otherwise the call does nothing.
		// oActiveAccount is dereferenced only in that last case.
		if (mOwner==null || StringUtil.isEmptyString(mOwner.getClientBranch()) || (StringUtil.isEmptyString(mOwner.getAccountNumber())&&oActiveAccount.equals(mOwner))){
			execute(oActivity, oActiveAccount);
			// The flag check catches subclasses whose execute override does not call
			// super.execute.
			if (!isExecuteCalled()) {
				throw new IllegalStateException("PendingOperation#execute must be called from PendingOperation implementation.");
			}
			
		}
	}

	public void executePendingOperation(BaseActivity oActivity, SegmentedClientAccount oActiveAccount, AccountListHolder oAccountListHolder) {
		
		// Same owner test as above, dispatching to the AccountListHolder variant of execute.
		if (mOwner==null || StringUtil.isEmptyString(mOwner.getClientBranch()) || (StringUtil.isEmptyString(mOwner.getAccountNumber())&&oActiveAccount.equals(mOwner))){
			execute(oActivity, oActiveAccount, oAccountListHolder);
			if (!isExecuteCalled()) {
				throw new IllegalStateException("PendingOperation#execute must be called from PendingOperation implementation.");
			}
			
		}
	}

	public void setAditionalParameters(Map<String, String> map) {
		mAditionalParameters=map;
		
	} 

	public void setAditionalParameters(Serializable map) {
		// The Serializable argument must be a byte array holding a Java-serialized map; any other
		// type fails this cast with a ClassCastException.
		byte[] b = (byte[]) map;
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		try {
			ObjectInput in = new ObjectInputStream(bais) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only HashMap, LinkedHashMap and String may be resolved; any other class in
					// the stream aborts reading with InvalidClassException, which is caught below
					// as an IOException.
					String name = desc.getName();
					if (!HashMap.class.getName().equals(name)
							&& !LinkedHashMap.class.getName().equals(name)
							&& !String.class.getName().equals(name)) {
						throw new InvalidClassException(name, "Unexpected class in aditional parameters");
					}
					return super.resolveClass(desc);
				}
			};
			Object obj = in.readObject();
			mAditionalParameters=new HashMap<String, String>();
			mAditionalParameters=(Map<String, String>) obj;
			in.close();
		} catch (IOException e) {
			// On a read failure the parameters are cleared to null and a warning is logged instead
			// of an exception being rethrown.
			mAditionalParameters=null;
			Logger.warning("PendingOperation", "Tentando criar aditional parameter com parametros inválidos.");
		} catch (ClassNotFoundException e) {
			mAditionalParameters=null;
			Logger.warning("PendingOperation", "Tentando criar aditional parameter com parametros inválidos.");
		}
		
	}

}
