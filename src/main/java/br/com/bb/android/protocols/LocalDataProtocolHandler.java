/*
 * Stores, deletes or lists records kept on the device, chosen by the protocol's operation, and
 * then hands control to the protocol's return action. INSERT turns the incoming parameters into
 * one JSON record in a group, passing getMaxRegisters to the DAO. DELETE removes by identifier or
 * by whole group. RETRIEVE packs the group's records into a JSON string added to the forwarded
 * parameters. An operation matching none of the three does nothing and calls no further handler.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import app.localstore.LocalDataDAO;
import app.localstore.RegisterRecord;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session2.ProtocolRequest;

public class LocalDataProtocolHandler<T extends Activity> implements ProtocolHandler<Screen, T> {

    private final BBProtocol mProtocol;

    public LocalDataProtocolHandler(Object... params)    {
        mProtocol = null;
    }

    public LocalDataProtocolHandler(final BBProtocol protocol) {
        super();
        this.mProtocol = protocol;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void handle(Context context, ActionCallback<Screen, T> viewHolder, String action, Map<String, String> actualParameters, ProtocolRequest request) {

        String operation = mProtocol.getOperation();
        String registerId = mProtocol.getRegisterIdentifier();
        String registerGroup = mProtocol.getRegisterGroup();

        LocalDataDAO localDataDAO = new LocalDataDAO(context.getApplicationContext());

        // A copy, so the return action gets the caller's values, plus the records for RETRIEVE,
        // without changing actualParameters. A null actualParameters makes putAll throw.
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.putAll(actualParameters);

        if (RegisterRecord.SqlOperation.INSERT.matches(operation)) {
            try {
                // An empty parameter set writes nothing, but the finally block still runs the
                // return action.
                if (actualParameters.size() > 0) {
                    RegisterRecord rec = new RegisterRecord();

                    int maxRegisters = mProtocol.getMaxRegisters();

                    rec.setRegisterGroup(registerGroup);

                    // Each entry becomes its own one-key object in the map's iteration order, e.g.
                    // {a=1, b=2} is stored as [{"a":"1"},{"b":"2"}].
                    JSONArray outputJsParams = new JSONArray();

                    try {
                        for (Map.Entry<String, String> entry : actualParameters.entrySet()) {
                            JSONObject jsParam = new JSONObject();
                            jsParam.put(entry.getKey(), entry.getValue());
                            outputJsParams.put(jsParam);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    rec.setScreenParameter(outputJsParams.toString());
                    localDataDAO.insertRecord(context, rec, maxRegisters);
                }
            } finally {
                // Being in finally, the return action runs even when storing throws; the exception
                // still propagates afterwards.
                try {
                    new ProtocolAccessor(mProtocol.getProtocolReturnAction().getAction(), mProtocol.getProtocolReturnAction(), context).getProtocolHandler().handle(context, viewHolder, mProtocol.getProtocolReturnAction().getAction(), parameterMap, request);
                } catch (ProtocolExecutorConfigException e) {
                    e.printStackTrace();
                }
            }
        } else if (RegisterRecord.SqlOperation.DELETE.matches(operation)) {
            // A non-empty identifier deletes one record; a null or empty one deletes the whole
            // group.
            if (registerId != null && !registerId.isEmpty()) {
                localDataDAO.deleteByIdentifier(registerId);
            } else {
                localDataDAO.deleteByGroup(registerGroup);
            }
            localDataDAO.close();
            try {
                new ProtocolAccessor(mProtocol.getProtocolReturnAction().getAction(), mProtocol.getProtocolReturnAction(), context).getProtocolHandler().handle(context, viewHolder, mProtocol.getProtocolReturnAction().getAction(), parameterMap, request);
            } catch (ProtocolExecutorConfigException e) {
                e.printStackTrace();
            }
        } else if (RegisterRecord.SqlOperation.RETRIEVE.matches(operation)) {
            // Result shape is {"registros":[...]} with one rec.toJson() per record, stored under
            // getRegisterParameterName() in the forwarded map.
            ArrayList<RegisterRecord> records = localDataDAO.findByGroup(context, registerGroup);
            JSONObject jsMainObject = new JSONObject();
            try {
                JSONArray jsArray = new JSONArray();
                for (RegisterRecord rec : records) {
                    jsArray.put(rec.toJson());
                }
                jsMainObject.put("registros", jsArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            parameterMap.put(mProtocol.getRegisterParameterName(), jsMainObject.toString());
            try {
                new ProtocolAccessor(mProtocol.getProtocolReturnAction().getAction(), mProtocol.getProtocolReturnAction(), context).getProtocolHandler().handle(context, viewHolder, mProtocol.getProtocolReturnAction().getAction(), parameterMap, request);
            } catch (ProtocolExecutorConfigException e) {
                e.printStackTrace();
            }
        }

    }
}
