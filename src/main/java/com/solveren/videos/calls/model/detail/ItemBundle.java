/*
 * Serializable BaseItem that holds a list of SubItem entries, such as the list SubItemParser
 * builds from a JSON array.
 */
package com.solveren.videos.calls.model.detail;

import com.solveren.videos.calls.carrier.model.BaseItem;

import java.io.Serializable;
import java.util.List;

public class ItemBundle extends BaseItem implements Serializable {

    /**
     * Kept fixed so that stored instances still deserialize; changing it breaks reading them.
     */
    private static final long serialVersionUID = 7546148116812038939L;

    private List<SubItem> items;

    public List<SubItem> getItems() {
        return items;
    }

    public void setItems(List<SubItem> items) {
        this.items = items;
    }
}
