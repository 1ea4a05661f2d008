// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the message a share carries.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public byte[] thumbData;

    public WXMediaMessage() {
    }
}
