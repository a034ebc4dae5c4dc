/*
 * Needs only the status handling in BaseDataSource; parseMap reads nothing from the reply.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class CheckSmsCodeDataSource extends BaseDataSource {

    @Override
    protected void parseMap(HashMap<String, Object> map) {        
    }

}
