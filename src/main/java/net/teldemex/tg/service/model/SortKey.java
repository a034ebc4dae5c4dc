/*
 * Holds one sort option; the two-argument constructor fills only key and name.
 */
package net.teldemex.tg.service.model;

/**
 * 排序项目
 *
 */
public class SortKey

{
    public String key ;
    public String name ;
    public String title ;
    public String dir ;

    public SortKey(){

    }

    public SortKey(String k, String n){
        key = k ;
        name = n ;
    }

}
