// Stand-in for the app's minified build of firebase-iid: j.c.b.m.a is
// com.google.firebase.iid.InstanceIdResult; a() is getToken().
package j.c.b.m;

public interface a {
  String a();
}
