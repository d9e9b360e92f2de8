package br.com.bb.android.reactnative.Utils;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import session2.ClientAccount;

public class LoginUtil {

    /**
     * Valida as contas segmentadas
     */
    public static boolean validateAccounts(SegmentedClientAccount account, ClientAccount clientAccount){

        SegmentedClientAccount originalSegmentedAccount = new SegmentedClientAccount();
        ClientAccount originalClientAccount = new ClientAccount();

        if(null != account && null != clientAccount) {

            // Fields that contain "-" have their special characters stripped here. The long
            // comparison below strips them again anyway.
            originalSegmentedAccount.setContractNumber((account.getContractNumber().contains("-") ? StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(account.getContractNumber())) : RendererUtils.replaceXfor0(account.getContractNumber())));
            originalSegmentedAccount.setClientBranch((account.getClientBranch().contains("-") ? StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(account.getClientBranch())) : RendererUtils.replaceXfor0(account.getClientBranch())));
            originalSegmentedAccount.setHolder(account.getHolder());

            originalClientAccount.setAccountNumber((clientAccount.getAccountNumber().contains("-") ? StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(clientAccount.getAccountNumber())) : RendererUtils.replaceXfor0(clientAccount.getAccountNumber())));
            originalClientAccount.setClientBranch((clientAccount.getClientBranch().contains("-") ? StringUtil.removeSpecialChar(RendererUtils.replaceXfor0(clientAccount.getClientBranch())) : RendererUtils.replaceXfor0(clientAccount.getClientBranch())));

            if(transformToLongToCompare(originalSegmentedAccount.getClientBranch(), originalClientAccount.getClientBranch()) && transformToLongToCompare(originalSegmentedAccount.getAccountNumber(), originalClientAccount.getAccountNumber())){
                return true;
            }

            return false;
        }

        // Without both accounts there is nothing to compare
        return true;
    }

    /**
     * Compares numerically, so leading zeros do not matter: "0012" equals "12". A value that is
     * not numeric throws NumberFormatException, and so does an empty one.
     */
    private static boolean transformToLongToCompare(String origin, String compare){

        if(Long.parseLong(StringUtil.removeSpecialChar(origin)) == Long.parseLong(StringUtil.removeSpecialChar(compare))){
            return true;
        }

        return false;
    }
}
