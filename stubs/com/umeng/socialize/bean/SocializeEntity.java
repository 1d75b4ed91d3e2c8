// Stand-in for the Umeng Social SDK (vendor jar, not served by any registry): the shared entity
// that a share reports to its listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
