/*
 * Drives the deposit-query flow inside the login container activity. start() opens the screen
 * through the protocol handler for a fixed path. pushFragment fits each fragment to the right-side
 * container and files it under one back stack. restoreController re-attaches an activity and
 * forwards any barcode result in the launching intent to a remote protocol handler. Parcelling
 * saves only the static flag LoginFragmentsFlowHandler.sAccountsRemovedOrAdded.
 */
package br.com.bb.android.consulta.deposito;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.LinearLayout;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;
import br.com.bb.android.protocols.ReadBarcode;
import br.com.bb.android.protocols.RemoteProtocolHandler;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaDepositoController extends NavigationController<BaseLoginContainerActivity> {
    /**
     * Required by Parcelable; restores through the Parcel constructor, which reads back only the
     * shared flag and attaches no activity.
     */
    public static final Parcelable.Creator<ConsultaDepositoController> CREATOR = new Parcelable.Creator<ConsultaDepositoController>() {
        @Override
        public ConsultaDepositoController createFromParcel(final Parcel in) {
            return new ConsultaDepositoController(in);
        }

        @Override
        public ConsultaDepositoController[]
               newArray(final int size) {
            return new ConsultaDepositoController[size];
        }
    };
    /**
     * The same name is registered on the activity in the constructor, used for every pushed
     * fragment and returned by getBackStack, so all screens of this flow share one back stack.
     */
    public static final String FRAGMENT_BACK_STACK =
            "br.com.bb.consultadepositocontroller.backstack";
    public static final String CONSULTA_DEPOSITO_PATH =
        "tela/ConsultaEnvelope/entrada?";

    public ConsultaDepositoController() {
        super();
    }

    public ConsultaDepositoController(final BaseLoginContainerActivity aActivity,
                               final NewAccountAddedInPendingOperationListener
                               aAccountAddedInPendingOperationListener) {
        setActivity(aActivity);
        this.getActivity().setAddedBackStack(FRAGMENT_BACK_STACK);
    }

    /**
     * Reads exactly one boolean, mirroring writeToParcel, and assigns it to the static flag, so
     * unparcelling changes it for every reader; restoreController must then supply the activity.
     */
    public ConsultaDepositoController(final Parcel in) {
        boolean[] aux = new boolean[1];
        in.readBooleanArray(aux);
        LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = aux[0];
    }

    /**
     * Abre a tela de consulta de depósito.
     */
    public void start() {
        // Opens the screen only when hasControl() is false; otherwise the call does nothing, not
        // even super.start().
        if (!hasControl()) {
            super.start();
            try {
                final ProtocolAccessor
                    aProtocolAccessor =
                        new ProtocolAccessor(
                                CONSULTA_DEPOSITO_PATH,
                                getActivity());
                aProtocolAccessor
                        .getProtocolHandler().handle(getActivity(),
                                new PushOnLoginAreaActionCallback(getActivity()),
                                CONSULTA_DEPOSITO_PATH, null,
                                new SegmentedClientAccount());
            } catch (final ProtocolExecutorConfigException aException) {
                // A path missing from the protocol configuration surfaces as an unchecked
                // exception rather than a silent failure.
                throw new RuntimeException("Protocol not in "
                        + "configuration file.", aException);
            }
        }
    }

    public void pushPendingOperation(final String aPendingOperation,
                                     final Map<String, String> aParams) {
        //NO-OP
    }

    public void pushFragment(final TransactionalFragment<BaseLoginContainerActivity>
            aFragment) {
        // Target width is the right-side container's inner width: a container 800 px wide with 16
        // px padding on each side gives 800 - 16 - 16 = 768. Before layout getWidth() returns 0,
        // so the view must already be measured.
        LinearLayout aRightSide = (LinearLayout) this.getActivity().findViewById(
                R.id.rightSideContainer);
        aFragment.setTargetAreaWidth(aRightSide.getWidth()
                - aRightSide.getPaddingRight()
                - aRightSide.getPaddingLeft());

        // Tagging by screen identifier ties each fragment to the screen it loaded.
        String aFragmentTag = aFragment.getArgumentLoadedScreen()
                .getScreenIdentifier();
        this.addFragment(aFragment, aFragmentTag, FRAGMENT_BACK_STACK);
    }

    public boolean backPressed() {
        return super.backPressed();
    };


    protected boolean returnToLoginFragment() {
        boolean returnValue = false;

        // When accounts were added or removed, the back stack is first popped to the login entry;
        // flag 0 removes only the entries above it, keeping the login entry itself. Both branches
        // then defer to the parent.
        if (LoginFragmentsFlowHandler.sAccountsRemovedOrAdded) {
            getActivity().getSupportFragmentManager().popBackStack(
                        "br.com.bb.login.backstack",
                        0);
            returnValue = super.returnToLoginFragment();
        } else {
            returnValue = super.returnToLoginFragment();
        }

        return returnValue;
    };



    /** Verifica se a action de retorno invoca algum protocolo.
    *
    * @param aActivity .
    */
   @Override
   public void restoreController(final BaseLoginContainerActivity
           aActivity) {
       this.setActivity(aActivity);
           // Extras is checked for null before containsKey, since an intent without extras returns
           // null.
           if ((this.getActivity().getIntent().getExtras() != null)
                   && (this.getActivity().getIntent().getExtras().
                           containsKey(
                                   BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString()))) {
               ReadBarcode barcode = this.getActivity().getIntent().getExtras()
                       .getParcelable(BaseLoginContainerActivity.ReturnKey.MOBILE_DRAW.toString());
               // The read code goes in under the barcode's own parameter name first; putAll runs
               // after, so a same-named key in getParameters() overrides the read code.
               Map<String, String> parameters = new HashMap<String, String>();
               parameters.put(barcode.getParameterName(), barcode.getReadCode());
               parameters.putAll(barcode.getParameters());

               RemoteProtocolHandler<BaseLoginContainerActivity>
               remoteProtocol = new RemoteProtocolHandler<BaseLoginContainerActivity>();
               // With a valid session the logged client account goes to the handler; otherwise
               // null is passed in its place.
               if (ApplicationSession.isValid()) {

                   remoteProtocol.handle(getActivity(),
                           new PushOnLoginAreaActionCallback(
                                   getActivity()),
                           barcode.getAction(), parameters,
                           ApplicationSession
                           .getInstance()
                            .getLoggedClientAccount());

               } else {

                   remoteProtocol.handle(getActivity(),
                           new PushOnLoginAreaActionCallback(
                                   getActivity()),
                           barcode.getAction(), parameters,
                                   null);

               }
                // Container animations run only in this barcode branch.
                this.getActivity().
                runContainerAnimations(
                        true);

           }
   }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel aDest, final int aFlags) {
        // Only the static flag is written, as a one-element array, matching the Parcel
        // constructor's read.
        aDest.writeBooleanArray(new boolean[]
            {LoginFragmentsFlowHandler.sAccountsRemovedOrAdded});

    }

    @Override
    public List<String> getFragmentTags() {
        return this.mFragmentTags;
    }

    @Override
    public String getBackStack() {
        return FRAGMENT_BACK_STACK;
    }
}
