package passwordchange;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * Form of the PJ temporary password change: the new password, its confirmation and the account
 * password. The activity reads the three values when the user confirms.
 */
public class FormFragment extends Fragment {

    private EditText newPassword;
    private EditText newPasswordConfirmation;
    private EditText accountPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        newPassword = addPasswordField(layout, "Nova senha");
        newPasswordConfirmation = addPasswordField(layout, "Confirme a nova senha");
        accountPassword = addPasswordField(layout, "Senha da conta");
        return layout;
    }

    private EditText addPasswordField(LinearLayout layout, String hint) {
        EditText field = new EditText(getActivity());
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(field, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    private static String textOf(EditText field) {
        return field == null ? "" : field.getText().toString();
    }

    public String getNewPassword() {
        return textOf(newPassword);
    }

    public String getNewPasswordConfirmation() {
        return textOf(newPasswordConfirmation);
    }

    public String getAccountPassword() {
        return textOf(accountPassword);
    }
}
