// Stand-in for appcompat's obfuscated activity base: the screens' base class, handing on to the real AppCompatActivity.
package b.b.c;

import androidx.appcompat.app.AppCompatActivity;

public class j extends AppCompatActivity {
}
