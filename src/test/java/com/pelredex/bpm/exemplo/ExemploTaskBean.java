/*
 * Wraps engine tasks as beans for the example task tabs, each bean holding its task plus one
 * "Criada em" detail with the creation time.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.bpm.BaseTaskBean;
import com.pelredex.bpm.BaseTaskDetailBean;
import com.pelredex.bpm.TaskBpm;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Task do processo de exemplo.
 */
public class ExemploTaskBean extends BaseTaskBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps input order and builds a new list; an empty input gives an empty list, and a null
	 * input throws on stream().
	 */
	static List<ExemploTaskBean> of(final List<TaskBpm> tasks) {
		return tasks.stream().map(t -> {
			final ExemploTaskBean bean = new ExemploTaskBean();
			bean.setTask(t);
			bean.addDetail(new BaseTaskDetailBean("Criada em", t.getCreated()));
			return bean;
		}).collect(Collectors.toList());
	}
}
