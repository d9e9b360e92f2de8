/*
 * Click listener that runs a configured action with parameters gathered from a screen at click
 * time. execute merges into one map, in order, the session parameters, every input component with
 * a non-null value, and the options of each BBGroupView; a later entry with the same key replaces
 * an earlier one. It then resolves the action's protocol handler and callback and hands the map
 * over. Any exception from that step only logs and shows a short toast.
 */
package br.com.bb.android.observer;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import br.com.bb.android.api.components.BBGroupView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ProtocolAccessor;

import java.util.HashMap;

public class ContextItemClickObserver implements View.OnClickListener {

    private ScreenTree mScreenTree;
    private Context mContext;
    private String mAction;

    /**
     * Only the screen tree is kept, so component values are read when the click happens, not when
     * the listener is built.
     */
    public ContextItemClickObserver(Screen screen, Context context, String action) {
        mScreenTree = screen.getScreenTree();
        mContext = context;
        mAction = action;
    }
    
    public void onClick(View v) {
        execute();
    }
    
    public void execute() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.putAll(mScreenTree.getSessionParameters());
        if (mScreenTree.getInputScreenComponents() != null) {
            for (Component inputableComponent : mScreenTree.getInputScreenComponents()) {
                if (inputableComponent.getValue() != null) {
                    parameters.put(inputableComponent.getName(), inputableComponent.getValue());
                }
            }
        }
        
        // Group views add all of their options, including any with null values, unlike the input
        // components above.
        if (mScreenTree.getBBViewComponents() != null) {
            for (BBViewComponent bbViewComponent : mScreenTree.getBBViewComponents()) {
                if (bbViewComponent instanceof BBGroupView) {
                    for (Option option : bbViewComponent.getComponent().getOptions()) {
                        parameters.put(option.getName(),
                                option.getValue());
                    }
                }
            }
        }
        
        try {
            // The handler comes from ProtocolAccessor, while the callback is looked up separately
            // in ProtocolsConfig for the same action string; the last argument is always null
            // here.
            new ProtocolAccessor(mAction, mContext).getProtocolHandler().handle(mContext,
                    ProtocolsConfig.getInstance().getProtocol(mAction).getActionCallback(mContext, mAction), mAction, parameters, null);
            
        } catch (Exception e) {
            BBLog.e("TransactionalFragment", "Transactional Fragment. Context menu. Action callback not found");
            Toast.makeText(mContext, "Não foi possível executar a ação", Toast.LENGTH_SHORT).show();
       
        }
    }

}
