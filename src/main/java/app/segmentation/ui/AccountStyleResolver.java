/*
 * Picks the label colour, menu icon and style resources for the signed-in account by switching on
 * its segment. ESTILO and PRIVATE each get their own resource, and every other segment gets the
 * default one. The account is captured once in the constructor, so every getter needs a session
 * that was logged in at construction time and an account with a segment set.
 */
package app.segmentation.ui;

import br.com.bb.android.accountmanager.FontResources;
import br.com.bb.android.accountmanager.LoadingView;
import br.com.bb.android.accountmanager.VtexImgHost;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import session2.ApplicationSession;

import java.util.HashMap;
import java.util.Map;

/** Resolve os recursos de estilo da conta do cliente conforme o segmento. */
public class AccountStyleResolver {
  /**
   * Filled once by the static block when the class loads, before any instance exists. It holds
   * exactly the three keys getStyleId can produce, so its lookup never returns null before
   * unboxing to int.
   */
  private static final Map<String, Integer> styleIds    = new HashMap<>();
  private                 SegmentedClientAccount account;


  public AccountStyleResolver() {
    if (ApplicationSession.isLoggedIn()) {
      this.account = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();
    }
  }

  public int getLabelRes() {
    switch (account.getEAccountSegment()) {
      case ESTILO:
        return FontResources.accountColorStyle;
      case PRIVATE:
        return FontResources.accountColorPrivate;
      default:
        return FontResources.accountColor;
    }
  }

  public int getIconRes() {
    switch (account.getEAccountSegment()) {
      case ESTILO:
        return LoadingView.accountMenuIconStyle;
      case PRIVATE:
        return LoadingView.accountMenuIconPrivate;
      default:
        return LoadingView.accountMenuIcon;
    }
  }

  static {
    styleIds.put("estilo", VtexImgHost.estiloStyle);
    styleIds.put("private", VtexImgHost.privateStyle);
    styleIds.put("pessoa_fisica", VtexImgHost.pessoaFisicaStyle);
  }

  public int getStyleId() {
    String key;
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
    return styleIds.get(key);
  }
}
