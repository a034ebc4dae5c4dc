/*
 * Plain holder of a street's identity, its parent reference and an update stamp, all kept as
 * strings.
 */
package net.teldemex.tg.service.model;

public class Street {
    public String id ;
    public String name ;
    public String parent_id ;
    public String parent_type;
    public String type;
    public String timestamp_update;
}
