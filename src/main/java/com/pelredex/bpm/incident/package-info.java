/**
 * Declares two incident search fields on row one: the activity name, labeled as task, spanning
 * three columns, and the message, spanning nine.
 */
@ArchSearchFields({@ArchSearchField(clazzEntity = IncidentBean.class, attribute = "name", label = "label.tarefa", type = FieldType.DESCRICAO_CURTO, row = 1, column = 1, span = 3),
        @ArchSearchField(clazzEntity = IncidentBean.class, attribute = "message", label = "label.mensagem", type = FieldType.DESCRICAO, row = 1, column = 2, span = 9)})
package com.pelredex.bpm.incident;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFields;
import com.pelredex.type.FieldType;
