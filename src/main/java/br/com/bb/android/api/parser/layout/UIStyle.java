/*
 * Gives every style class a getType method returning one UIStyleTypes constant, and maps lowercase
 * type names from text back to those constants.
 */
package br.com.bb.android.api.parser.layout;

public interface UIStyle {

	public UIStyleTypes getType();

	public enum UIStyleTypes {

		PROFILE("profile"),
		AREA("area"),
		FACEBANK("facebank"),
		ACTIONBAR("actionbar"),
		BODY("body"),
		BORDER("border"),
		BORDERS("borders"),
		BOTTOM("bottom"),
		FORM("form"),
		HEAD("head"),
		INFORMATION_TEXT("informationtext"),
		ROW("row"),
		PROGRESS_INDICATOR("progressindicator"),
		SESSION_HEADER("sessioheader"),
		SWITCH("switch"),
		TEXT("text"),
		TEXT_FIELD("textfield"),
		TITLE("title"),
		MENU("menu"),
		QRCODE_READER("qrcode_reader"),
		SIGNATURE("signature");

		private String type;

		private UIStyleTypes(String type) {
			this.type = type;
		}

		private String getType() {
			return this.type;
		}


		// When not found returns the default profile.
		public static UIStyleTypes retrieveUIStyleFrom(String typeName) {
			// Matching is exact and case-sensitive: "textfield" gives TEXT_FIELD, while
			// "TextField" or null gives PROFILE, since no stored name equals them.
			for (UIStyleTypes typeDefined : values()) {
				if (typeDefined.getType().equals(typeName)) {
					return typeDefined;
				}
			}

			return UIStyleTypes.PROFILE;
		}

	}


}
