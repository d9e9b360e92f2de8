/*
 * Converts BranchAccountData to and from JSON through the mapper inherited from BaseParser, using
 * the key names given by the data class's JsonProperty annotations.
 */
package app.nfc;

import br.com.bb.android.util.parser.BaseParser;

    public class AccountDataParser extends BaseParser<BranchAccountData>{

    @Override
    public BranchAccountData parse(String dataFromServer) {
        return OBJECT_MAPPER.readValue(dataFromServer, BranchAccountData.class);
    }

    public String toJson(BranchAccountData data){
        return OBJECT_MAPPER.writeValueAsString(data);
    }
}
