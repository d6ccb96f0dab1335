// Stand-in for the camera SDK's UserList data class. It appears only in FosSdkJNI native
// signatures that the app never calls, so it carries no fields.
package com.daltavia.sdk;

public class UserList {
}
