package com.dallavan.pool.main.account.model.form;

import java.util.List;

/**
 * A form row whose cells carry extra values besides their text (BaseFormAdapter hands them to
 * bindItemWithExtras): one list indexed by column for the row, one for the column.
 */
public interface CellExtras {
    List<Integer> getRowExtras();

    List<Integer> getColumnExtras();
}
