package app.segmentation.ui;

import account.type.AccountType;
import br.com.bb.android.accountmanager.LoadingView;
import br.com.bb.android.accountmanager.VtexImgHost;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import session2.ApplicationSession;

import java.util.HashMap;
import java.util.Map;

/** Mapeia as labels e iconografia para cada segmento. */
public class SegmentLabelMapper {

  private static final Map<String, Integer> labelIds = new HashMap<>();
  private static final Map<String, Integer> iconIds = new HashMap<>();

  static {
    labelIds.put("estilo", VtexImgHost.labelStyle);
    labelIds.put("private", VtexImgHost.labelPrivate);
    labelIds.put("pessoa_fisica", VtexImgHost.label);

    iconIds.put("estilo", LoadingView.labelIconStyle);
    iconIds.put("private", LoadingView.labelIconPrivate);
    iconIds.put("pessoa_fisica", LoadingView.labelIcon);
  }

  private SegmentedClientAccount account;

  /**
   * When logged out or the account is not a SegmentedClientAccount, a placeholder account is set
   * from the PESSOA_FISICA enum name, so getLabelId always has a segment to switch on.
   */
  public SegmentLabelMapper() {
    if (ApplicationSession.isLoggedIn()
        && ApplicationSession.getInstance().getAccount() instanceof SegmentedClientAccount) {
      this.account = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();
    } else {
      this.account = new SegmentedClientAccount();
      account.setEAccountSegment(AccountType.PESSOA_FISICA.name());
    }
  }

  /**
   * ESTILO and PRIVATE get their own labels, and every other segment uses the default label.
   */
  public int getLabelId() {
    String key;
    if (account.getEAccountSegment() == null) {
      return labelIds.get("pessoa_fisica");
    }
    switch (account.getEAccountSegment()) {
      case ESTILO:
        key = "estilo";
        break;
      case PRIVATE:
        key = "private";
        break;
      default:
        key = "pessoa_fisica";
        break;
    }
    return labelIds.get(key);
  }
}
