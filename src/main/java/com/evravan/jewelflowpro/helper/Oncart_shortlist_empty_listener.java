package com.evravan.jewelflowpro.helper;

/**
 * Told when the last row of the cart or shortlist has been removed.
 */
public interface Oncart_shortlist_empty_listener {
    void Oncart_shortlist_empty();
}
