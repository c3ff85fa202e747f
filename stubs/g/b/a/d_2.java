// Stand-in for the permission library (obfuscated g.b.a): result callback of a permission request.
package g.b.a;

import java.util.List;

public interface d_2 {
    /** granted permissions; all = every requested one was granted. */
    void a(List<String> granted, boolean all);

    /** denied permissions; never = at least one was denied with "don't ask again". */
    void b(List<String> denied, boolean never);
}
