package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Date picker for the report's end date: writes the picked day as dd/MM/yyyy into the host
 * activity's txt_final.
 */
public class DatePickerFragment_Final extends DatePickerFragment_Inicial {

    @Override
    int campo() {
        return R.id.txt_final;
    }
}
