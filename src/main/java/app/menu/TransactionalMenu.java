/*
 * Server response holding a transactional menu: Jackson binds its list of top-level MenuItems from
 * listaDeItensDoMenu, under the root name menuTransacional.
 */
package app.menu;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

import serverfault.BaseResponse;

@JsonRootName("menuTransacional")
public class TransactionalMenu extends BaseResponse {

  @JsonProperty("listaDeItensDoMenu")
  private List<MenuItem> menuItems;

  public List<MenuItem> getMenuItems() {
    return menuItems;
  }
}
