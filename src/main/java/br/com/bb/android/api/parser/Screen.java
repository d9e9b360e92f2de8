/*
 * Data model for a screen description that Jackson builds from JSON with Portuguese keys. The
 * sessions setter gives each session a link back to this screen. Session parameters arrive as a
 * list of two-element lists and are turned into a map. The screen tree and the screen identifier
 * are never read from JSON and are set only through their setters; the tree is also transient, so
 * Java serialization drops it. equals and hashCode cover only some of the fields.
 */
package br.com.bb.android.api.parser;

import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Screen implements Serializable {

	private static final long serialVersionUID = 1981436909800972402L;
	@JsonProperty("offline")
	private boolean mOffline;
	@JsonProperty("botaoVoltar")
	private boolean mBackButton;
	@JsonProperty("nome")
	private String mName;
	@JsonProperty("idRandomico")
	private long mRandomicId;
	@JsonProperty("executaAposRenderizacao")
	private String mExecuteAfterRendering;
	@JsonProperty("executaPreRenderizacao")
	private String mExecutePreRendering;
	@JsonProperty("acaoRetorno")
	private String mReturnAction;
	/**
	 * Ignored by JSON, but unlike the tree it is part of equals and hashCode. Two screens parsed
	 * from the same JSON therefore stop being equal once they are given different identifiers.
	 */
	@JsonIgnore
	private String mScreenIdentifier;
	@JsonProperty("parametrosDeSessao")
	private Map<String, String> mSessionParameters;
	@JsonProperty("sessoes")
	private List<Session> mSessions;
	@JsonProperty("atalho")
	private boolean mShortcut;
	@JsonProperty("titulo")
	private String mTitle;
	/**
	 * Both transient and ignored by JSON, so it is null after either kind of deserialization until
	 * setScreenTree is called.
	 */
	@JsonIgnore
	private transient ScreenTree mScreenTree;
	@JsonProperty("opcoesDeContexto")
	private List<ContextItem> mContextOption;
	@JsonProperty("protocoloExecutaPreRenderizacao")
	private BBProtocol mProtocolExecutePreRendering;
	@JsonProperty("protocoloExecutaAposRenderizacao")
	private BBProtocol mProtocolExecuteAfterRendering;
	@JsonProperty("listaProtocoloRetorno")
	private List<BBProtocol> mReturnProtocols;
	@JsonProperty("escondeMenu")
	private boolean mHideMenu = false;
	/**
	 * Has no JSON key of its own and stays false unless setPopLastScreen is called. It takes no
	 * part in equals or hashCode.
	 */
	private boolean popLastScreen = false;

	/**
	 * Turns a JSON array of pairs into a map: each inner list gives the key at index 0 and the
	 * value at index 1. For example, [["a","1"],["b","2"]] becomes {a=1, b=2}. A later pair with a
	 * repeated key overwrites the earlier one, and elements past index 1 are ignored. An inner
	 * list with fewer than two elements makes List.get throw IndexOutOfBoundsException. A null
	 * argument sets the map to null.
	 */
	@JsonSetter("parametrosDeSessao")
	public void setSessionParameters(List<List<String>> pSessionParameters) {

		if (pSessionParameters != null) {

			this.mSessionParameters = new HashMap<String, String>();
			
			for (List<String> list : pSessionParameters) {
				mSessionParameters.put(list.get(0), list.get(1));
			}
		
		} else {
			
			this.mSessionParameters = null;
		}
	}
	
	/**
	 * Overload that stores the given map reference as it is. Jackson uses the list form, because
	 * that one carries the JsonSetter annotation.
	 */
	public void setSessionParameters(Map<String, String> pSessionParameters) {

		this.mSessionParameters = pSessionParameters;
	}

	/**
	 * Stores the list, then sets each session's parent to this screen. Sessions added later to the
	 * returned list are not linked back to the screen.
	 */
	@JsonSetter("sessoes")
	public void setSessions(List<Session> mSessions) {

		this.mSessions = mSessions;
		defineSelfReferentToSessions();
	}

	private void defineSelfReferentToSessions() {

		// A null or empty list is skipped. A null element inside the list would throw
		// NullPointerException when setParentScreen is called on it.
		if (this.mSessions != null && !this.mSessions.isEmpty()) {

			for (Session session : this.mSessions) {

				session.setParentScreen(this);
			}
		}
	}

	/**
	 * Compares the back button, after-render action, name, offline flag, random id, return action,
	 * identifier, session parameters, sessions, shortcut and title. The pre-render action,
	 * protocols, context options, hide-menu and pop flags, and the tree are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Screen other = (Screen) obj;
		if (mBackButton != other.mBackButton)
			return false;
		if (mExecuteAfterRendering == null) {
			if (other.mExecuteAfterRendering != null)
				return false;
		} else if (!mExecuteAfterRendering.equals(other.mExecuteAfterRendering))
			return false;
		if (mName == null) {
			if (other.mName != null) {
				return false;
			}
		} else if (!mName.equals(other.mName)) {
			return false;
		}
		if (mOffline != other.mOffline)
			return false;
		if (mRandomicId != other.mRandomicId)
			return false;
		if (mReturnAction == null) {
			if (other.mReturnAction != null)
				return false;
		} else if (!mReturnAction.equals(other.mReturnAction))
			return false;
		if (mScreenIdentifier == null) {
			if (other.mScreenIdentifier != null)
				return false;
		} else if (!mScreenIdentifier.equals(other.mScreenIdentifier))
			return false;
		if (mSessionParameters == null) {
			if (other.mSessionParameters != null)
				return false;
		} else if (!mSessionParameters.equals(other.mSessionParameters))
			return false;
		if (mSessions == null) {
			if (other.mSessions != null)
				return false;
		} else if (!mSessions.equals(other.mSessions))
			return false;
		if (mShortcut != other.mShortcut)
			return false;
		if (mTitle == null) {
			if (other.mTitle != null)
				return false;
		} else if (!mTitle.equals(other.mTitle))
			return false;
		return true;
	}

	public List<ContextItem> getContextOption() {

		return mContextOption;
	}

	public String getExecuteAfterRendering() {

		return mExecuteAfterRendering;
	}

	public String getExecutePreRendering() {
		return mExecutePreRendering;
	}

	public BBProtocol getExecutePreRenderingProtocol() {
		return mProtocolExecutePreRendering;
	}

	public String getName() {

		return this.mName;
	}

	public BBProtocol getProtocolExecuteAfterRendering() {
		return mProtocolExecuteAfterRendering;
	}

	public long getRandomicId() {

		return mRandomicId;
	}

	public String getReturnAction() {
		return this.mReturnAction;
	}

	public List<BBProtocol> getReturnProtocols() {
		return mReturnProtocols;
	}

	public String getScreenIdentifier() {

		return this.mScreenIdentifier;
	}

	@JsonIgnore
	public ScreenTree getScreenTree() {
		return this.mScreenTree;
	}

	public Map<String, String> getSessionParameters() {
		return mSessionParameters;
	}

	public List<Session> getSessions() {
		return this.mSessions;
	}

	public String getTitle() {
		return this.mTitle;
	}

	public boolean hasContextOption() {
		return mContextOption != null && mContextOption.size() > 0;
	}

	public boolean hasExecuteAfterRendering() {

		return !StringUtil.isEmptyString(this.mExecuteAfterRendering);
	}

	public boolean hasExecutePreRendering() {
		return !StringUtil.isEmptyString(this.mExecutePreRendering);
	}

	public boolean hasExecutePreRenderingProtocol() {
		return this.mProtocolExecutePreRendering != null;
	}

	/**
	 * Checks only for null, so an empty return action still counts as present. The result is a
	 * boxed Boolean.
	 */
	public Boolean hasReturnAction() {
		return this.getReturnAction() != null;
	}

	public boolean hasReturnProtocol() {
		return this.mReturnProtocols != null && !this.mReturnProtocols.isEmpty();
	}

	/**
	 * Combines the same fields equals compares, multiplying by 31 at each step. Booleans add 1231
	 * or 1237, and the long id is folded by XORing its two halves.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (mBackButton ? 1231 : 1237);
		result = prime
				* result
				+ ((mExecuteAfterRendering == null) ? 0 : mExecuteAfterRendering
						.hashCode());
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		result = prime * result + (mOffline ? 1231 : 1237);
		result = prime * result + (int) (mRandomicId ^ (mRandomicId >>> 32));
		result = prime * result
				+ ((mReturnAction == null) ? 0 : mReturnAction.hashCode());
		result = prime
				* result
				+ ((mScreenIdentifier == null) ? 0 : mScreenIdentifier
						.hashCode());
		result = prime
				* result
				+ ((mSessionParameters == null) ? 0 : mSessionParameters
						.hashCode());
		result = prime * result
				+ ((mSessions == null) ? 0 : mSessions.hashCode());
		result = prime * result + (mShortcut ? 1231 : 1237);
		result = prime * result + ((mTitle == null) ? 0 : mTitle.hashCode());
		return result;
	}

	public boolean isBackButton() {
		return mBackButton;
	}

	public boolean isHideMenu() {
		return mHideMenu;
	}

	public boolean isOffline() {
		return mOffline;
	}

	public boolean isPopLastScreen() {
		return popLastScreen;
	}

	public boolean isShortcut() {
		return this.mShortcut;
	}

	@JsonSetter("botaoVoltar")
	public void setBackButton(boolean pBackButton) {
		this.mBackButton = pBackButton;
	}

	public void setContextOptions(List<ContextItem> options) {
		this.mContextOption = options;
	}

	@JsonSetter("executaAposRenderizacao")
	public void setExecuteAfterRendering(String pExecuteAfterRendering) {

		this.mExecuteAfterRendering = pExecuteAfterRendering;
	}

	@JsonSetter("executaPreRenderizacao")
	public void setExecutePreRendering(String execute) {
		this.mExecutePreRendering = execute;
	}

	@JsonSetter("protocoloExecutaPreRenderizacao")
	public void setExecutePreRenderingProtocol(BBProtocol protocol) {
		this.mProtocolExecutePreRendering = protocol;
	}

	@JsonSetter("name")
	public void setName(String pName) {

		this.mName = pName;
	}

	@JsonSetter("offline")
	public void setOffline(boolean offline) {
		this.mOffline = offline;
	}

	public void setPopLastScreen(boolean popLastScreen) {
		this.popLastScreen = popLastScreen;
	}

	public void setProtocolExecuteAfterRendering(
			BBProtocol protocolExecuteAfterRendering) {
		this.mProtocolExecuteAfterRendering = protocolExecuteAfterRendering;
	}
	
	@JsonSetter("idRandomico")
	public void setRandomicId(long pRandomicId) {

		this.mRandomicId = pRandomicId;
	}
	
	@JsonSetter("acaoRetorno")
	public void setReturnAction(String pAction) {
		this.mReturnAction = pAction;
	}

	public void setReturnProtocols(List<BBProtocol> lisProtocols) {
		this.mReturnProtocols = lisProtocols;
	}

	@JsonIgnore
	public void setScreenIdentifier(String screenIdentifier) {

		this.mScreenIdentifier = screenIdentifier;
	}

	@JsonIgnore
	public void setScreenTree(ScreenTree screenTree) {

		this.mScreenTree = screenTree;
	}

	@JsonSetter("atalho")
	public void setShortcut(boolean pShortcut) {
		this.mShortcut = pShortcut;
	}

	@JsonSetter("titulo")
	public void setTitle(String pTitle) {
		this.mTitle = pTitle;
	}
}
