package com.pelredex.bpm;

import com.pelredex.annotation.ArchTaskBean;
import com.pelredex.bundle.BundleUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Model script task do fluxo.
 */
@ArchTaskBean
public abstract class BaseTaskBean implements IBaseTaskBean {

	/**
	 * Task
	 */
	private TaskBpm task;

	/**
	 * Tipo da quantidade
	 */
	private QuantityTaskType quantityType = QuantityTaskType.SUCCESS;

	/**
	 * Texto informativo abaixo da quantidade do tempo
	 */
	private String quantityLabel = BundleUtils.messageBundle("label.espera");

	/**
	 * Unidade de medida singular Default DIA
	 */
	private String quantityUnity = BundleUtils.messageBundle("label.dia");
	/**
	 * Unidade de medida plural
	 */
	private String quantityUnitys = BundleUtils.messageBundle("label.dias");

	/**
	 * Quantidade
	 */
	private Long quantityValue;

	/**
	 * Lista de detalhes.
	 * Atributos internos do objeto para visualização do usuário
	 */
	private List<BaseTaskDetailBean> listDetail = new ArrayList<>();

	/**
	 * Pegar o id da task
	 * 
	 * @return id
	 */
	@Override
	public String getId() {
		// Id, assignee and name are null until a task is set.
		return task == null ? null : task.getId();
	}

	/**
	 * Pegar o usuário atribuido
	 * 
	 * @return Usuário
	 */
	@Override
	public String getAssignee() {
		return task == null ? null : task.getAssignee();
	}

	/**
	 * Nome
	 * 
	 * @return nome da task
	 */
	@Override
	public String getName() {
		return task == null ? null : task.getName();
	}

	/**
	 * Quantidade de dias
	 * 
	 * @return quantidade
	 */
	@Override
	public Long getQuantityValue() {
		// The value is computed once and then cached, so a value passed to the setter is never
		// overwritten. It stays null while no task is set.
		if (quantityValue == null && task != null) {

			quantityValue = ChronoUnit.DAYS.between(LocalDate.now(), task.getCreated());
			// The result is always the absolute number of days. A task created 3 days ago gives -3
			// from between, which is stored as 3.
			if (quantityValue < 0) {
				quantityValue = quantityValue * -1;
			}
		}
		return quantityValue;
	}

	/**
	 * Colocar a quantidade em dias
	 * 
	 * @param quantityValue Quantidade de dias
	 */
	@Override
	public void setQuantityValue(Long quantityValue) {
		this.quantityValue = quantityValue;
	}

	/**
	 * Tipo da quantidade
	 * 
	 * @return tipo da quantidade
	 */
	@Override
	public QuantityTaskType getQuantityType() {
		return quantityType;
	}

	/**
	 * Tipo da quatidade
	 * 
	 * @param quantityType tipo
	 */
	@Override
	public void setQuantityType(QuantityTaskType quantityType) {
		this.quantityType = quantityType;
	}

	/**
	 * Class CSS da quantidade
	 * 
	 * @return Nome da class
	 */
	@Override
	public String getClassCssLabelQuantity() {
		// Relies on quantityType being non-null. It defaults to SUCCESS.
		return this.quantityType.getClassCss();
	}

	/**
	 * Lista de detalhes
	 * 
	 * @return Lista de detalhes
	 */
	@Override
	public List<BaseTaskDetailBean> getListDetail() {
		// Returns the live list, so changes made by callers show up in getDetails.
		return listDetail;
	}

	/**
	 * Adicionar um detalhe
	 * 
	 * @param detail Detalhe
	 */
	@Override
	public void addDetail(BaseTaskDetailBean detail) {
		this.listDetail.add(detail);
	}

	/**
	 * Preencher string com os detalhes
	 * 
	 * @return Retorna uma string com HTML
	 */
	public String getDetails() {
		// An empty detail list yields an empty string.
		String details = "";
		// TODO Refatorar deixando a montagem do detalhe no html
		for (BaseTaskDetailBean item : getListDetail()) {
			// Field and value are escaped because they are embedded directly into HTML markup.
			details += ("\n<div class=\"col-sm-12\">\n<div class=\"project-label\">" + escapeHtml(item.getField()) + "</div>\n<small>"
					+ escapeHtml(item.getValue()) + "</small>\n</div>");
		}

		return details;
	}

	private static String escapeHtml(Object value) {
		// A null value is rendered as the text "null".
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @return the task
	 */
	@Override
	public TaskBpm getTask() {
		return task;
	}

	/**
	 * @param task the task to set
	 */
	@Override
	public void setTask(TaskBpm task) {
		this.task = task;
	}

	/**
	 * @return the quantityLabel
	 */
	@Override
	public String getQuantityLabel() {
		return quantityLabel;
	}

	/**
	 * @param quantityLabel the quantityLabel to set
	 */
	@Override
	public void setQuantityLabel(String quantityLabel) {
		this.quantityLabel = quantityLabel;
	}

	/**
	 * @return the quantityUnity
	 */
	@Override
	public String getQuantityUnity() {
		return quantityUnity;
	}

	/**
	 * @param quantityUnity the quantityUnity to set
	 */
	@Override
	public void setQuantityUnity(String quantityUnity) {
		this.quantityUnity = quantityUnity;
	}

	/**
	 * @return the quantityUnitys
	 */
	@Override
	public String getQuantityUnitys() {
		return quantityUnitys;
	}

	/**
	 * @param quantityUnitys the quantityUnitys to set
	 */
	@Override
	public void setQuantityUnitys(String quantityUnitys) {
		this.quantityUnitys = quantityUnitys;
	}

}
