package sdk.lib.auxiliary.common.filter;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeInputFilterTest {

    @Test
    public void fieldKeepsOnlyLettersAndDigitsOfWhatIsTypedOrPasted() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new CodeInputFilter()});
        field.setText(" ab-12_中C\n");
        assertEquals("ab12C", field.getText().toString());
        field.getText().insert(2, "X y!");
        field.getText().append("Z9");
        assertEquals("abXy12CZ9", field.getText().toString());
    }
}
