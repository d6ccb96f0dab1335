// Stand-in for the camera SDK's ProductAllInfo data class. The app only creates one and hands it
// to FosSdkJNI.GetProductAllInfo; it reads none of its members, so it carries no fields.
package com.daltavia.sdk;

public class ProductAllInfo {
}
