/*
 * Relies on BaseDataSource for status and errcode; parseMap reads nothing from the reply.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class ComfirmDataSource extends BaseDataSource {

    @Override
    protected void parseMap(HashMap<String, Object> map) {
        
    }

}
