/**
 * Declares one package-level search field: ExemploCockpitBean's processInstanceId, shown as a
 * short description at row 1, column 1, span 6.
 */
@ArchSearchFields({@ArchSearchField(clazzEntity = ExemploCockpitBean.class, attribute = "processInstanceId", label = "label.instancia", type = FieldType.DESCRICAO_CURTO, row = 1, column = 1, span = 6)})
package com.pelredex.bpm.exemplo;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFields;
import com.pelredex.type.FieldType;
