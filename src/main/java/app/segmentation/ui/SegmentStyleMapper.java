/*
 * Maps the account segment to icon, drawable and colour resource ids through static tables keyed
 * by three strings: estilo, private and pessoa_fisica. The constructor reads the session once and
 * fixes the segment. Every getter then converts that segment to its key with the same switch and
 * looks the key up in one table. getMenuId adds a second choice, a behaviour name that selects
 * which icon table to use. An existing instance does not see a later login or segment change.
 */
package app.segmentation.ui;

import br.com.bb.android.accountmanager.FontResources;
import br.com.bb.android.accountmanager.LoadingView;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import account.type.AccountType;
import session2.ApplicationSession;

import java.util.HashMap;
import java.util.Map;

/** Mapeia os estilos e iconografia para cada segmento. */
public class SegmentStyleMapper {

  /**
   * Every table is filled in the static block with all three keys, so a lookup with a key from the
   * segment switch never returns null before unboxing to int.
   */
  private static final Map<String, Integer> menuIds  = new HashMap<>();
  private static final Map<String, Integer> accountIcons = new HashMap<>();
  private static final Map<String, Integer> companyIds = new HashMap<>();
  private static final Map<String, Integer> msgsIds = new HashMap<>();
  private static final Map<String, Integer> relationshipIds = new HashMap<>();
  private static final Map<String, Integer> phoneIds = new HashMap<>();
  private static final Map<String, Integer> logoIds = new HashMap<>();
  private static final Map<String, Integer> titleColors = new HashMap<>();
  private static final Map<String, Integer> subtitleColors = new HashMap<>();
  private static final Map<String, Integer> footerColors = new HashMap<>();

  static {
    menuIds.put("estilo", LoadingView.menuIconStyle);
    menuIds.put("private", LoadingView.menuIconPrivate);
    menuIds.put("pessoa_fisica", LoadingView.menuIcon);

    accountIcons.put("estilo", LoadingView.accountIconStyle);
    accountIcons.put("private", LoadingView.accountIconPrivate);
    accountIcons.put("pessoa_fisica", LoadingView.accountIcon);

    companyIds.put("estilo", LoadingView.companyIconStyle);
    companyIds.put("private", LoadingView.companyIconPrivate);
    companyIds.put("pessoa_fisica", LoadingView.companyIcon);

    msgsIds.put("estilo", LoadingView.msgsIconStyle);
    msgsIds.put("private", LoadingView.msgsIconPrivate);
    msgsIds.put("pessoa_fisica", LoadingView.msgsIcon);

    relationshipIds.put("estilo", LoadingView.relationshipIconStyle);
    relationshipIds.put("private", LoadingView.relationshipIconPrivate);
    relationshipIds.put("pessoa_fisica", LoadingView.relationshipIcon);

    phoneIds.put("estilo", LoadingView.phoneIconStyle);
    phoneIds.put("private", LoadingView.phoneIconPrivate);
    phoneIds.put("pessoa_fisica", LoadingView.phoneIcon);

    logoIds.put("estilo", LoadingView.logoStyle);
    logoIds.put("private", LoadingView.logoPrivate);
    logoIds.put("pessoa_fisica", LoadingView.logo);

    titleColors.put("estilo", LoadingView.titleDrawableStyle);
    titleColors.put("private", LoadingView.titleDrawablePrivate);
    titleColors.put("pessoa_fisica", LoadingView.titleDrawable);

    subtitleColors.put("estilo", FontResources.subtitleColorStyle);
    subtitleColors.put("private", FontResources.subtitleColorPrivate);
    subtitleColors.put("pessoa_fisica", FontResources.subtitleColor);

    footerColors.put("estilo", FontResources.footerColorStyle);
    footerColors.put("private", FontResources.footerColorPrivate);
    footerColors.put("pessoa_fisica", FontResources.footerColor);
  }

  private SegmentedClientAccount account;
  /**
   * Stays PESSOA_FISICA when logged out or when the account is not a SegmentedClientAccount.
   */
  private AccountType segment = AccountType.PESSOA_FISICA;

  /**
   * The instanceof check keeps the cast from failing for other account types, and a null segment
   * on the account leaves the PESSOA_FISICA default in place.
   */
  public SegmentStyleMapper() {
    if (ApplicationSession.isLoggedIn()
        && ApplicationSession.getInstance().getAccount() instanceof SegmentedClientAccount) {
      account = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();
      AccountType accountSegment = account.getEAccountSegment();
      if (accountSegment != null) {
        segment = accountSegment;
      }
    }
  }

  public int getTitleColor() {
    String key;
    // segment is never null, because it starts as PESSOA_FISICA and is only replaced by a non-null
    // value, so this switch cannot throw. Segments other than ESTILO and PRIVATE share the
    // pessoa_fisica entries.
    switch (segment) {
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
    // titleColors holds LoadingView entries, whereas the subtitle table holds FontResources ones.
    return titleColors.get(key);
  }

  public int getSubtitleColor() {
    String key;
    switch (segment) {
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
    return subtitleColors.get(key);
  }

  /** @return recurso do icone pedido para o segmento atual, ou 0 se o nome nao for conhecido */
  public int getMenuId(String menuBehavior) {
    String key;
    switch (segment) {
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
    // menuBehavior must be non-null, because a switch on a null String throws
    // NullPointerException. For example, a PRIVATE segment with "phone" gives the key private and
    // returns LoadingView.phoneIconPrivate, while an unmatched name such as "logo" falls through
    // to 0.
    switch (menuBehavior) {
      case "menu" :
        return menuIds.get(key);
      case "msgs":
        return msgsIds.get(key);
      case "phone":
        return phoneIds.get(key);
      case "company":
        return companyIds.get(key);
      case "relationship":
        return relationshipIds.get(key);
    }
    return 0;
  }

  public int getAccentColor() {
    String key;
    switch (segment) {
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
    // Reads the subtitle colour table, so this returns the same value as getSubtitleColor for
    // every segment.
    return subtitleColors.get(key);
  }
}
