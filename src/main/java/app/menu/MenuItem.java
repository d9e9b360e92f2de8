/*
 * One node of a menu tree, bound from JSON by Jackson, with each field tied to a JSON key by
 * annotation. Child nodes nest under subitemDeMenu. The parent link carries no annotation and is
 * set through setParent.
 */
package app.menu;

import br.com.bb.android.api.parser.BBProtocol;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MenuItem {

  public String getAction() {
    return action;
  }

  public String getImageHash() {
    return imageHash;
  }

  public MenuItem getParent() {
    return parent;
  }

  public BBProtocol getProtocol() {
    return protocol;
  }

  public List<MenuItem> getSubItems() {
    return subItems;
  }

  public String getText() {
    return text;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public boolean isBlocked() {
    return blocked;
  }

  public boolean isActionable() {
    // Only a leaf (null or empty sub-item list) that has an action or a protocol is actionable; an
    // item with two children and an action returns false.
    return (subItems == null || subItems.size() == 0) && (action != null || protocol != null);
  }

  @JsonProperty("texto")
  private String text;

  @JsonProperty("acao")
  private String action;

  @JsonProperty("protocolo")
  private BBProtocol protocol;

  @JsonProperty("urlDaImagem")
  private String imageUrl;

  @JsonProperty("hashDaImagemEmHexa")
  private String imageHash;

  @JsonProperty("subitemDeMenu")
  private List<MenuItem> subItems;

  @JsonProperty("bloqueado")
  private boolean blocked;

  private MenuItem parent;

  public void setParent(MenuItem parent) {
    this.parent = parent;
  }
}
