/*
 * Holds a named group of Deal products with the same paging fields as Sellers; unlike Sellers, it
 * is not Serializable.
 */
package net.teldemex.tg.service.model;

import java.util.ArrayList;

public class Special {

    public String id ;
    public String name ;
    public String intro ;
    public String pic ;
    public String type ;
    public String link ;
    public ArrayList<Deal> product = new ArrayList<Deal>() ;

    public int total = 0 ;
    public int perpage = 0 ;
    public int pageall = 0 ;
    public int pagenow = 0 ;

    public boolean paged = true ;
}
