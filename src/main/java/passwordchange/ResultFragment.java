package passwordchange;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows the outcome of the PJ temporary password change. Arguments: "activity_result" (boolean)
 * and "result_message" (the server's message; a default text is shown when it is empty).
 */
public class ResultFragment extends Fragment {

    public static final String ARG_RESULT = "activity_result";
    public static final String ARG_MESSAGE = "result_message";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        boolean success = args != null && args.getBoolean(ARG_RESULT);
        String message = args == null ? null : args.getString(ARG_MESSAGE);
        if (message == null || message.isEmpty()) {
            message = success ? "Senha alterada com sucesso." : "Não foi possível alterar a senha.";
        }
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        return text;
    }
}
