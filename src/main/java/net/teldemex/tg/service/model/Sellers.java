/*
 * Wraps one page of Seller results with paging counters that start at zero and a paged flag that
 * starts true.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Sellers implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Created empty, so callers can add to it without a null check.
     */
    public ArrayList<Seller> listSeller = new ArrayList<Seller>() ;

    public int total = 0 ;
    public int perpage = 0 ;
    public int pageall = 0 ;
    public int pagenow = 0 ;

    public boolean paged = true ;
}
