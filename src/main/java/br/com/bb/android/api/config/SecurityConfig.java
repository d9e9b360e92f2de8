/*
 * Publishes one list of security constraints through a shared instance. Calls must follow the
 * order startConstraintChain, addSecurityConstraint as often as needed, endConstraintChain, then
 * build.
 */
package br.com.bb.android.api.config;

import br.com.bb.android.api.security.SecurityConstraint;

import java.util.ArrayList;
import java.util.List;

public class SecurityConfig {
	
	public static final String TAG = "SecurityConfig";
	
	public static final SecurityConfigPrototyper BUILDER = new SecurityConfigPrototyper();
	private static final SecurityConfig SINGLETON = new SecurityConfig();
	
	private static boolean mBuilt = false;
	
	/**
	 * Stays null until build has run with a finished chain.
	 */
	private List<SecurityConstraint> mSecurityConstraints;

	private void setSecurityConstraints(List<SecurityConstraint> aSecurityConstraints) {
		mSecurityConstraints = aSecurityConstraints;
	}
	
	private SecurityConfig() {
	}
	
	public static SecurityConfig getInstance() {
		return SINGLETON;
	}
	
	public List<SecurityConstraint> getSecurityConstraints() {
		return mSecurityConstraints;
	}
	
	public static class SecurityConfigPrototyper {

		private List<SecurityConstraint> mSecurityConstraintsTemp = null;
		private List<SecurityConstraint> mSecurityConstraints = null;
		
		private SecurityConfigPrototyper() {}
		
		public SecurityConfigPrototyper addSecurityConstraint(SecurityConstraint securityConstraint) {
			// Needs startConstraintChain first, since the temporary list is null before it and
			// after endConstraintChain.
			mSecurityConstraintsTemp.add(securityConstraint);
			return this;
		}
		
		public void build() {
			// The flag is static, so only the first build publishes anything and any later build
			// is ignored.
			if(mBuilt == false) {
				SINGLETON.setSecurityConstraints(mSecurityConstraints);
				mSecurityConstraints = null;
				mBuilt = true;
			}
		}
		
		public void endConstraintChain() {
			// Ending a second chain replaces the first one's list instead of adding to it.
			mSecurityConstraints = mSecurityConstraintsTemp;
			mSecurityConstraintsTemp = null;
		}
		
		public boolean isConstraintChainStarted() {
			return mSecurityConstraintsTemp != null;
		}
		
		public void startConstraintChain() {
			mSecurityConstraintsTemp = new ArrayList<SecurityConstraint>(); 
		}
	}
}
