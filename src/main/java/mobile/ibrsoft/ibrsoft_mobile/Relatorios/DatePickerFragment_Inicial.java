package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Date picker for the report's start date: writes the picked day as dd/MM/yyyy into the host
 * activity's txt_inicial.
 */
public class DatePickerFragment_Inicial extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);

        TextView campo = (TextView) getActivity().findViewById(campo());
        campo.setText(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
    }

    /** The host's TextView that receives the date. */
    int campo() {
        return R.id.txt_inicial;
    }
}
