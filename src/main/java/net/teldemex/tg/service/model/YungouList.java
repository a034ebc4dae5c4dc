/*
 * Holds one page of Yungou items with paging counters at zero and paged true by default.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class YungouList implements Serializable {

    /**
     * Explicit serial version ties the serialized form to this field layout.
     */
    private static final long serialVersionUID = 1393788574441839733L;

    public ArrayList<Yungou> listYungou = new ArrayList<Yungou>() ;
    public int total = 0 ;
    public int perpage = 0 ;
    public int pageall = 0 ;
    public int pagenow = 0 ;
    public boolean paged = true ;
}
