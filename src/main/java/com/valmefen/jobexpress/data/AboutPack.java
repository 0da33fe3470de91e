/*
 * Builds the about-page request for message id 1017; encodeKVs adds no parameters.
 */
package com.valmefen.jobexpress.data;

public class AboutPack extends BasePacket {

    public AboutPack(){
        super(false,true,1017,"http://portal.example/api/sysdata/about");
    }

    @Override
    public void encodeKVs() {

    }
}
