package br.com.bb.android.login;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Classe que representa uma operação a ser executada após o Login.
 * Contém a ação e os parâmetros adicionais.
 * <p/> 
 * O momento da execução é configurado através do método <code>isToEnterApplication</code>.
 */
public abstract class PendingOperation implements Serializable, Parcelable {

	private static final long serialVersionUID = -3796918528794111634L;
	/**
	 * Holds the class name of the action to run. It is the only field that cannot change after
	 * construction.
	 */
	public final String mAction; //nome da ação a ser executada
	
	/**
	 * Set only by execute. executePendingOperation checks it to make sure subclasses called
	 * super.execute.
	 */
	private boolean mExecuteCalled;
	private SegmentedClientAccount mOwner;
	private Map<String,String> mAditionalParameters;
	
	private NewAccountAddedInPendingOperationListener mNewAccountAddedInPendingOperationListener;

	/**
	 * Cria uma nova ação persistida, mas não necessariamente executável
	 * @param className nome da classe que realizará a chamada 
	 */
	public PendingOperation(String className) {
		this.mAction = className;
		mExecuteCalled = false;
	}

	/**
	 * Cria uma nova ação persistida, mas não necessariamente executável
	 * 
	 * @param className Nome da classe que realizará a execução
	 * @param ownerClient Conta para qual esta operação está associada.
	 */
	public PendingOperation(String className, SegmentedClientAccount ownerClient) {
		this.mAction = className;
		mExecuteCalled = false;
		this.mOwner = ownerClient;
	}
	
	/**
	 * Cria uma nova ação persistida, mas não necessariamente executável
	 * @param className nome da classe que realizará a chamada 
	 * @param newAccountAddedInPendingOperationListener listener avisado quando a operação é executada
	 */
	public PendingOperation(String className, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		this.mAction = className;
		this.mNewAccountAddedInPendingOperationListener = newAccountAddedInPendingOperationListener;
		mExecuteCalled = false;
	}

	/**
	 * Cria uma nova ação persistida, mas não necessariamente executável
	 * @param className nome da classe que realizará a chamada 
	 * @param newAccountAddedInPendingOperationListener listener avisado quando a operação é executada
	 * @param aditionalParameters que serão usados pela operação
	 */
	public PendingOperation(String className, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener, Map<String,String> aditionalParameters) {
		this.mAction = className;
		this.mNewAccountAddedInPendingOperationListener = newAccountAddedInPendingOperationListener;
		mExecuteCalled = false;
		this.mAditionalParameters = aditionalParameters;
	}
	
	public PendingOperation(Parcel in){
		// Reads the fields in the order writeToParcel writes them: action, owner, executed flag,
		// parameter map.
		this(in.readString(), in.<SegmentedClientAccount>readParcelable(SegmentedClientAccount.class.getClassLoader()));
		boolean[] barr = new boolean[1];
		in.readBooleanArray(barr);
		// The flag travels as a one-element boolean array, which matches the writer.
		mExecuteCalled = barr[0];
		
		// The parameter map is read back as whatever Serializable was written. The writer always
		// writes a HashMap when the map is a HashMap.
		mAditionalParameters = (Map<String, String>) in.readSerializable();
		
	}
	
	public PendingOperation(Parcel in, Map<String,String> AditionalParameters){
		// Same read order as the other Parcel constructor, but the parameter map comes from the
		// caller instead of the parcel.
		this(in.readString(), in.<SegmentedClientAccount>readParcelable(SegmentedClientAccount.class.getClassLoader()));
		boolean[] barr = new boolean[1];
		in.readBooleanArray(barr);
		mExecuteCalled = barr[0];

		mAditionalParameters = AditionalParameters;
	}

	/**
	 * To enter the Application, use this operation
	 * @return
	 */
	public abstract boolean isToEnterApplication();

	/**
	 * Executes the operation if it has no owner, or if the owner has no branch,
	 * or if the owner has no account number or matches the selected account
	 *  
	 * @param currentActivity
	 * @param selectedAccount
	 */
	public void executePendingOperation(BaseActivity currentActivity, SegmentedClientAccount selectedAccount) {
		// Owner fields are read null-safely, because operations can be created without an owner.
		String clientBranch = mOwner != null ? mOwner.getClientBranch() : null;
		String accountNumber = mOwner != null ? mOwner.getAccountNumber() : null;
		
		// Runs when there is no owner, when the owner's branch is empty, when the owner's
		// account number is empty or when the selected account equals the owner. In every other case
		// the call is silently skipped.
		if (mOwner == null || StringUtil.isEmptyString(clientBranch) || (StringUtil.isEmptyString(accountNumber) || selectedAccount.equals(mOwner))) {
			execute(currentActivity, selectedAccount);
			// Enforces that the override called super.execute. Otherwise an IllegalStateException
			// is thrown after the operation has run.
			if (!isExecuteCalled())
				throw new IllegalStateException("PendingOperation#execute must be called from PendingOperation implementation.");
		}
	}
	
	/**
	 * Implementations call this method if and only if it is actually executing something. 
	 * If {@code isExecuteCalled()} is false after execute(), an {@code IllegalStateException} is thrown.
	 * By default this method sets executeCalled to true and calls the listener to add the new account.
	 * Implementations should call super.execute() before any other instruction.
	 * 
	 * 
	 * @param currentActivity
	 * @param selectedAccount
	 */
	public void execute(BaseActivity currentActivity, SegmentedClientAccount selectedAccount) {
		// Marks the operation as executed before notifying the listener.
		mExecuteCalled = true;
		if(mNewAccountAddedInPendingOperationListener != null){
			mNewAccountAddedInPendingOperationListener.newAccountAdded();
		}
	}
	
	/**
	 * Get the name of the execution implementation
	 * @return
	 */
	public String getAction(){
		return mAction;
	}

	public boolean isExecuteCalled() {
		return mExecuteCalled;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		boolean[] barr = new boolean[1];
		barr[0] = mExecuteCalled; 
		dest.writeString(mAction);
		// A missing owner is written as an empty SegmentedClientAccount, so the reader always
		// finds a parcelable in this slot.
		if(mOwner != null)
			dest.writeParcelable(mOwner, 0);
		else
			dest.writeParcelable(new SegmentedClientAccount(), 0);
		// The flag must come after the owner and before the map to match the readers.
		dest.writeBooleanArray(barr);
		
		if (mAditionalParameters == null)
			// se não existe, cria uma vazia
			mAditionalParameters = new HashMap<String, String>();
		// tem esse if, pois o tipo é Map<T,T>. Só HashMap pode ser usado no writeSerializable
		// Então validamos, se não é HashMap escrevemos uma cópia em HashMap
		if (mAditionalParameters instanceof HashMap)
			dest.writeSerializable((HashMap<String, String>) mAditionalParameters);
		else
			dest.writeSerializable(new HashMap<String, String>(mAditionalParameters));
	}
	
	public Map<String,String> getAditionalParameters() {
		return mAditionalParameters;
	}

	public void setAditionalParameters(Map<String,String> mAditionalParameters) {
		this.mAditionalParameters = mAditionalParameters;
	}

	public void setAditionalParameters(Serializable aditionalParameters) {
		// Para validar que o parametro recebido é válido, utilizamos as linhas a seguir
		// tratando exceção
		byte[] bytes = (byte[])aditionalParameters;
		InputStream input = new ByteArrayInputStream(bytes );
		try {
			// Deserialization is limited to HashMap and String. Any other class in the stream
			// raises InvalidClassException, which the IOException handler catches.
			ObjectInput in = new ObjectInputStream(input) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
						throw new InvalidClassException(name, "Classe não permitida em aditional parameters.");
					}
					return super.resolveClass(desc);
				}
			};
			Object o = in.readObject();
			mAditionalParameters = new HashMap<String, String>();
			// The decoded object replaces the freshly created empty map.
			mAditionalParameters = (Map<String, String>)o;
			in.close();
			
		} catch (StreamCorruptedException e) {
			// Any stream or class error leaves the parameters null, not empty.
			mAditionalParameters = null;
			BBLog.w("PendingOperation", "Tentando criar aditional parameter com parametros inválidos.");
		} catch (IOException e) {
			mAditionalParameters = null;
			BBLog.w("PendingOperation", "Tentando criar aditional parameter com parametros inválidos.");
		} catch (ClassNotFoundException e) {
			mAditionalParameters = null;
			BBLog.w("PendingOperation", "Tentando criar aditional parameter com parametros inválidos.");
		}
		
	}
}
