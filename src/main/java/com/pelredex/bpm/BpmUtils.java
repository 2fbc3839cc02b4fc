package com.pelredex.bpm;

import com.pelredex.exception.ValidationException;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;
import com.pelredex.util.DateUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;

import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.json.bind.JsonbBuilder;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.camunda.bpm.client.ExternalTaskClient;

/**
 * Métodos que facilitam a utilização do Camunda via REST.
 *
 */
public class BpmUtils {

	private static final String ASSIGNEE = "assignee";
	/**
	 * Read once when the class loads, so changing the system property afterwards has no effect.
	 * Without it, calls go to the local default engine URL.
	 */
	private static final String URL_REST_BPM = System.getProperty("CAMUNDA.URL.SERVIDOR",
			"http://localhost:18080/engine-rest");
	/**
	 * One JAX-RS client is shared by every call in this class. Each request builds its own target
	 * from it.
	 */
	private static final Client CLIENT = ClientBuilder.newClient();
	private static final String PROCESS_INSTANCE = "process-instance";
	private static final String TASK = "task";
	private static final String VALUE = "value";
	private static final String VARIABLES = "variables";

	private BpmUtils() {
	}

	/**
	 * Define um novo assign para task.
	 * 
	 * @param taskId Id da Task
	 * @param assignee Assignee a ser definido
	 */
	public static void assignee(final String taskId, final String assignee) {
		// An empty assignee is sent as JSON null instead of an empty id. A null assignee fails on
		// isEmpty before any request is made.
		final Response response = getWebTarget().path(TASK).path(taskId).path(ASSIGNEE)
				.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(Json.createObjectBuilder().add("userId", assignee.isEmpty() ? JsonValue.NULL : Json.createValue(assignee)).build()));

		validResponse(response);
	}

	/**
	 * Realiza um claim da task dde acordo com o usu痙io no UserInformation.
	 * 
	 * @param taskId Id da Task
	 */
	public static void claim(final String taskId) {
		// The user id comes from the current CDI UserInformation, so this must run where that bean
		// can be resolved.
		final Response response = getWebTarget().path(TASK).path(taskId).path("claim").request(MediaType.APPLICATION_JSON_TYPE)
				.post(Entity.json(Json.createObjectBuilder().add("userId", CDI.current().select(UserInformation.class).get().get().getId().toString()).build()));

		validResponse(response);
	}

	/**
	 * Finaliza uma task sem variaveis.
	 * 
	 * @param taskId Id da Task
	 */
	public static void complete(final String taskId) {
		complete(taskId, Map.of());
	}

	/**
	 * Finaliza uma task com variaveis.
	 * 
	 * @param taskId Id da Task
	 * @param variables Variaveis a serem inseridas
	 */
	public static void complete(final String taskId, final Map<String, Object> variables) {
		// Any non-2xx status when reading the task makes complete return silently, without an
		// error.
		final TaskBpm taskBpm = getTaskBpm(taskId);

		if (taskBpm == null) {
			return;
		}

		// With no variables the body is just "{}".
		final String jsonVariable = toVariableJson(variables).build().toString();

		// The full variable payload is logged before it is sent.
		LogUtils.generate(jsonVariable);

		final Response response = getWebTarget().path(TASK).path(taskId).path("complete").request(MediaType.APPLICATION_JSON_TYPE)
				.post(Entity.json(jsonVariable));

		validResponse(response);
	}

	/**
	 * Filtro que retorna tasks designadas para o usu痙io no UserInformation para os {@code workflowKeys} passados.
	 * 
	 * @param instanceBusinessKey Business key do processo desejado
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterAssignee(final String instanceBusinessKey) {
		return filterAssignee(List.of(instanceBusinessKey));
	}

	/**
	 * Filtro que retorna tasks designadas para o usu痙io no UserInformation para os {@code workflowKeys} passados.
	 * 
	 * @param instanceBusinessKey Listas de business keys do processo desejado
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterAssignee(final List<String> instanceBusinessKey) {
		return filterBase(instanceBusinessKey,
				Map.of(ASSIGNEE, CDI.current().select(UserInformation.class).get().get().getId().toString()));
	}

	/**
	 * Filtro que retorna tasks do usu痙io no UserInformation para os {@code workflowKeys} passados.
	 * 
	 * @param instanceBusinessKey Business key do processo desejado
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterInvolvedUser(final String instanceBusinessKey) {
		return filterInvolvedUser(List.of(instanceBusinessKey));
	}

	/**
	 * Filtro que retorna tasks do usu痙io no UserInformation para as {@code workflowKeys} passadas.
	 * 
	 * @param instanceBusinessKey Listas de business keys do processo desejado
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterInvolvedUser(final List<String> instanceBusinessKey) {
		return filterBase(instanceBusinessKey,
				Map.of("involvedUser", CDI.current().select(UserInformation.class).get().get().getId().toString()));
	}

	/**
	 * Filtro que retorna tasks vinculadas ao candidate do usu痙io no UserInformation para os {@code workflowKeys} passados.
	 * 
	 * @param instanceBusinessKey Business key do processo desejado
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterCandidateUser(final String instanceBusinessKey) {
		return filterCandidateUser(List.of(instanceBusinessKey));
	}

	/**
	 * Filtro que retorna tasks vinculadas ao candidate do usu痙io no UserInformation para as {@code workflowKeys} passadas.
	 * 
	 * @param instanceBusinessKey Listas de business keys do processo desejado
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterCandidateUser(final List<String> instanceBusinessKey) {
		return filterBase(instanceBusinessKey,
				Map.of("candidateUser", CDI.current().select(UserInformation.class).get().get().getId().toString()));
	}

	/**
	 * Filtro que retorna tasks vinculadas ao candidateGroups passados.
	 * 
	 * @param instanceBusinessKey Listas de business keys do processo desejado
	 * @param candidateGroups Candidate Groups (grupos de usu痙ios) que ser痙 utilizados como base o filtro (eles ser痙 unidos por ,)
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterCandidateGroup(final List<String> instanceBusinessKey, final List<String> candidateGroups) {
		// Groups are comma-joined, e.g. ["a","b"] becomes "a,b". An empty list sends an empty
		// string.
		return filterBase(instanceBusinessKey,
				Map.of("candidateGroups", candidateGroups.stream().collect(Collectors.joining(","))));
	}

	/**
	 * Filtro que retorna tasks vinculadas ao candidateGroups passados.
	 * 
	 * @param instanceBusinessKey Listas de business keys do processo desejado
	 * @param candidateGroups Candidate Groups (grupos de usu痙ios) que ser痙 utilizados como base o filtro (eles ser痙 unidos por ,)
	 * @param variablesEquals Variaveis para filtragem caso as business keys n伋 sejam suficientes
	 * @return Lista de tasks do usu痙io
	 */
	public static List<TaskBpm> filterCandidateGroup(final List<String> instanceBusinessKey, final List<String> candidateGroups,
			final Map<String, Object> variablesEquals) {
		// This result already starts with the tenant filter, and it takes the place of the default
		// filter in filterBase.
		final String processVariables = getVariablesPathEquals(variablesEquals);

		return filterBase(instanceBusinessKey,
				Map.of("processVariables", processVariables, "candidateGroups", candidateGroups.stream().collect(Collectors.joining(","))));
	}

	/**
	 * Concatena a string de path para format痙o do_eq_.
	 * 
	 * @param variablesEquals Mapa das vari痙eis desejadas e seus valores
	 * @return String com os pares concatenados
	 */
	public static String getVariablesPathEquals(final Map<String, Object> variablesEquals) {
		// Example: with tenant 7 and {status="A"} this gives "idMultiTenant_eq_7,status_eq_A". An
		// empty map gives only the tenant part. Every value must be non-null, since toString is
		// called on it.
		return getFilterTenantVariable() + (variablesEquals.isEmpty() ? "" : ",") + variablesEquals.entrySet().stream()
				.map(es -> es.getKey() + "_eq_" + es.getValue().toString()).collect(Collectors.joining(","));
	}

	/**
	 * Obt乪 uma task atrav乶 de seu id.
	 * 
	 * @param taskId Id da task
	 * @return Task obtida
	 */
	public static TaskBpm getTaskBpm(final String taskId) {
		// Returns null for any non-2xx status. Only that path closes the response explicitly;
		// reading the entity handles the success path.
		final Response response = getWebTarget().path(TASK).path(taskId).request(MediaType.APPLICATION_JSON_TYPE).get();

		if (isStatusOk(response)) {
			final String json = response.readEntity(String.class);
			return JsonbBuilder.create().fromJson(json, TaskBpm.class);
		}
		response.close();

		return null;
	}

	/**
	 * Obt乪 a informaツ勗 gen俊ica de uma inst但cia de processo.
	 *
	 * @param processDefinitionKey Key do fluxo geral
	 * @param businessKey Business key da inst但cia
	 * @param property Atributo a ser retornado
	 * @return Propriedade retornada como string
	 */
	public static String getPropertyFromProcessInstance(final String processDefinitionKey, final String businessKey, final String property) {
		// Only the first matching instance is used. getString throws if the property is missing or
		// is not a JSON string. Returns null when nothing matches or the status is not 2xx.
		final Response response = getWebTarget().path(PROCESS_INSTANCE).queryParam("processDefinitionKey", processDefinitionKey).queryParam("businessKey", businessKey)
				.request(MediaType.APPLICATION_JSON_TYPE).get();

		if (isStatusOk(response)) {
			final String json = response.readEntity(String.class);
			final JsonReader reader = Json.createReader(new StringReader(json));
			final JsonArray jsonArray = reader.readArray();

			if (!jsonArray.isEmpty()) {
				return jsonArray.getJsonObject(0).getString(property);
			}
		}
		response.close();

		return null;
	}
	
	/**
	 * Obt乪 a informaツ勗 gen俊ica de uma inst但cia de processo.
	 *
	 * @param processDefinitionKey Key do fluxo geral
	 * @param variablesEquals Variaveis para filtragem caso as business keys n伋 sejam suficientes
	 * @param property Atributo a ser retornado
	 * @return Propriedade retornada como string
	 */
	public static String getPropertyFromProcessInstance(final String processDefinitionKey, final Map<String, Object> variablesEquals, final String property) {
		// The tenant filter is always part of the variables query here, even when the map is
		// empty.
		final Response response =
				getWebTarget().path(PROCESS_INSTANCE).queryParam("processDefinitionKey", processDefinitionKey).queryParam("variables", getVariablesPathEquals(variablesEquals)).request(MediaType.APPLICATION_JSON_TYPE).get();

		if (isStatusOk(response)) {
			final String json = response.readEntity(String.class);
			final JsonReader reader = Json.createReader(new StringReader(json));
			final JsonArray jsonArray = reader.readArray();

			if (!jsonArray.isEmpty()) {
				return jsonArray.getJsonObject(0).getString(property);
			}
		}
		response.close();

		return null;
	}

	/**
	 * Busca as chaves de todas as defini痙es de processo no banco.
	 * 
	 * @return Chaves de todas as defini痙es de processo no banco.
	 */
	public static Collection<String> getProcessDefinitionActiveLatestVersion() {
		// Only active definitions at their latest version are listed, one key each.
		final String json = getWebTarget().path("process-definition").queryParam("active", true).queryParam("latestVersion", true).request("application/json").get()
				.readEntity(String.class);

		return Json.createReader(new StringReader(json)).readArray().getValuesAs(JsonObject.class).stream().map(d -> d.getString("key"))
				.collect(Collectors.toList());
	}

	/**
	 * Inicia uma definiツ勗 de fluxo pela chave.
	 * 
	 * @param key Chave para o procesos ser iniciado
	 * @param businessKey Business key para o processo
	 * @param variables Variaveis a serem inseridas
	 */
	public static void processDefinitionStartByKey(final String key, final String businessKey, final Map<String, Object> variables) {
		// businessKey sits beside "variables" in the body. With no variables the body holds only
		// businessKey.
		final String variablesJson = toVariableJson(variables).add("businessKey", businessKey).build().toString();

		final Response response = getWebTarget().path("process-definition").path("key").path(key).path("start").request("application/json")
				.post(Entity.json(variablesJson));

		validResponse(response);
	}

	/**
	 * Funcionalidade que seta uma variavel em uma {@code processInstance}.
	 * 
	 * @param processInstanceId Id da inst但cia
	 * @param varName Variavel a ser inserida
	 * @param value Valor da variavel
	 */
	public static void setVariablesProcessInstance(final String processInstanceId, final String varName, final Object value) {
		// Map.of rejects null values, so a null value passed to this overload throws before any
		// request. The map overload accepts null values.
		setVariablesProcessInstance(processInstanceId, Map.of(varName, value));
	}

	/**
	 * Funcionalidade que seta um conjunto de variaveis em uma {@code processInstance}.
	 * 
	 * @param processInstanceId Id da inst但cia
	 * @param variables Variaveis a serem inseridas
	 */
	public static void setVariablesProcessInstance(final String processInstanceId, final Map<String, Object> variables) {
		// The body is wrapped in "modifications", so the given variables are set and any others on
		// the instance are kept.
		final String jsonFinal = getVariablesModification(variables);

		LogUtils.generate(jsonFinal);

		final Response response = getWebTarget().path(PROCESS_INSTANCE).path(processInstanceId).path(VARIABLES).request("application/json")
				.post(Entity.json(jsonFinal));

		validResponse(response);
	}

	/**
	 * Funcionalidade que seta uma variavel em uma {@code task}.
	 * 
	 * @param taskId Id da task
	 * @param varName Variavel a ser inserida
	 * @param value Valor da variavel 
	 */
	public static void setVariablesTask(final String taskId, final String varName, final Object value) {
		setVariablesTask(taskId, Map.of(varName, value));
	}

	/**
	 * Funcionalidade que seta um conjunto de variaveis em uma {@code task}.
	 * 
	 * @param taskId Id da task
	 * @param variables Variaveis a serem inseridas
	 */
	public static void setVariablesTask(final String taskId, final Map<String, Object> variables) {
		final String jsonFinal = getVariablesModification(variables);

		LogUtils.generate(jsonFinal);

		final Response response = getWebTarget().path(TASK).path(taskId).path(VARIABLES).request("application/json")
				.post(Entity.json(jsonFinal));

		validResponse(response);
	}

	/**
	 * Funcionalidade que seta uma variavel local em uma {@code task}.
	 * 
	 * @param taskId Id da task
	 * @param varName Variavel a ser inserida
	 * @param value Valor da variavel
	 */
	public static void setVariablesTaskLocal(final String taskId, final String varName, final Object value) {
		setVariablesTaskLocal(taskId, Map.of(varName, value));
	}

	/**
	 * Funcionalidade que seta um conjunto de variaveis em uma {@code task}.
	 * 
	 * @param taskId Id da task
	 * @param variables Variaveis a serem inseridas
	 */
	public static void setVariablesTaskLocal(final String taskId, final Map<String, Object> variables) {
		final String jsonFinal = getVariablesModification(variables);

		LogUtils.generate(jsonFinal);

		// "localVariables" binds the values to the task scope, not to the process instance.
		final Response response = getWebTarget().path(TASK).path(taskId).path("localVariables").request("application/json")
				.post(Entity.json(jsonFinal));

		validResponse(response);
	}

	/**
	 * Obt乪 um {@code ExternalTaskClient} com todas os paths j·preenchidos para fazer uma requisiツ勗.
	 * 
	 * @return {@code ExternalTaskClient} obtido
	 */
	public static ExternalTaskClient getExternalTask() {
		// Builds a new client on every call. The 1000 ms is the long-polling wait for
		// fetch-and-lock requests.
		return ExternalTaskClient.create().baseUrl(URL_REST_BPM).asyncResponseTimeout(1000L).build();
	}

	/**
	 * Obt乪 um {@code WebTarget} com url j·preenchida para fazer uma requisiツ勗. 
	 * 
	 * @return {@code WebTarget} obtido
	 */
	public static WebTarget getWebTarget() {
		// WebTarget path calls return new targets, so callers appending paths never change this
		// base.
		return CLIENT.target(URL_REST_BPM);
	}

	/**
	 * Obt乪 o valor de uma variavel de {@code processInstance} pelo id.
	 * 
	 * @param id Id da inst但cia
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static String getVariableProcessInstance(final String id, final String varName) {
		return getVariable(PROCESS_INSTANCE, VARIABLES, id, varName);
	}

	/**
	 * Obt乪 o valor de uma variavel de {@code processInstance} pelo id.
	 * 
	 * @param id Id da inst但cia
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static Long getVariableProcessInstanceLong(final String id, final String varName) {
		return getVariableLong(PROCESS_INSTANCE, VARIABLES, id, varName);
	}

	/**
	 * Obt乪 o valor de uma variavel local de uma {@code execution} pelo id.
	 * 
	 * @param id Id da execuツ勗
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static String getVariableExecutionLocal(final String id, final String varName) {
		return getVariable("execution", "localVariables", id, varName);
	}

	/**
	 * Obt乪 o valor de uma variavel local de uma {@code execution} pelo id.
	 * 
	 * @param id Id da execuツ勗
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static Long getVariableExecutionLocalLong(final String id, final String varName) {
		return getVariableLong("execution", "localVariables", id, varName);
	}

	/**
	 * Obt乪 o valor de uma variavel de uma {@code task} pelo id.
	 * 
	 * @param id Id da task
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static String getVariableTask(final String id, final String varName) {
		return getVariable(TASK, VARIABLES, id, varName);
	}

	/**
	 * Obt乪 o valor de uma variavel de uma {@code task} pelo id.
	 * 
	 * @param id Id da task
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static Long getVariableTaskLong(final String id, final String varName) {
		return getVariableLong(TASK, VARIABLES, id, varName);
	}

	/**
	 * Obt乪 o valor de uma variavel local de uma {@code task} pelo id.
	 * 
	 * @param id Id da task
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static String getVariableTaskLocal(final String id, final String varName) {
		return getVariable(TASK, "localVariables", id, varName);
	}

	/**
	 * Obt乪 o valor de uma variavel local de uma {@code task} pelo id.
	 * 
	 * @param id Id da task
	 * @param varName Nome da variavel
	 * @return Valor da variavel
	 */
	public static Long getVariableTaskLocalLong(final String id, final String varName) {
		return getVariableLong(TASK, "localVariables", id, varName);
	}

	/**
	 * Funcionalidade para visualizar o diagrama bpmn vinculado an task com o id passado.
	 * 
	 * @param taskId id da task
	 */
	public static void showDiagram(final String taskId) {
		final TaskBpm taskBpm = getTaskBpm(taskId);

		// getTaskBpm returns null when the task cannot be read, so the task must exist here.
		showDiagram(taskBpm.getProcessDefinitionId(), taskBpm.getTaskDefinitionKey(), "taskId=" + taskId);
	}

	/**
	 * Funcionalidade para visualizar o diagrama bpmn da definição de processo, destacando uma atividade.
	 * 
	 * @param processDefinitionId id da definição de processo
	 * @param taskDefinitionKey id da atividade no diagrama (pode ser nulo)
	 * @param parameter parâmetro da url do diagrama (nome=valor)
	 */
	public static void showDiagram(final String processDefinitionId, final String taskDefinitionKey, final String parameter) {
		// The response body is stored in the session without being parsed.
		final String json = getWebTarget().path("process-definition").path(processDefinitionId).path("xml").request("application/json")
				.get().readEntity(String.class);

		// Both session attributes must be set before the redirect so the diagram page can read
		// them.
		JsfUtils.setAttributeSession("json", json);
		JsfUtils.setAttributeSession("taskDefinitionKey", taskDefinitionKey);
		JsfUtils.redirect("../bpmn/diagram.jsf?" + parameter);
	}

	/**
	 * Verifica se status da resposta é de sucesso (faixa 2xx).
	 * 
	 * @param response Resposta para ser comparada
	 * @return result
	 */
	public static boolean isStatusOk(final Response response) {
		// Only 2xx counts as success; redirects (3xx) count as failure.
		return response.getStatus() >= 200 && response.getStatus() < 300;
	}

	/**
	 * Returns the literal "null" for a null value. Strings are wrapped in double quotes. Other
	 * values are left unquoted.
	 */
	private static String formatValue(final Map.Entry<String, Object> entry) {
		if (entry.getValue() == null) {
			return "null";
		}
		// Z writes the zone offset without a colon, e.g. "-0300", using the JVM default zone.
		final DateTimeFormatter dateTimeFormater = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		String value;

		// Exact class checks: a subclass of Date falls through to toString.
		if (entry.getValue().getClass() == Date.class) {
			value = DateUtils.toLocalDateTime((Date) entry.getValue()).atZone(ZoneId.systemDefault()).toLocalDateTime().atZone(ZoneId.systemDefault())
					.format(dateTimeFormater);
		} else if (entry.getValue().getClass() == LocalDate.class) {
			// A LocalDate has no time, so the current time of day is added.
			value = LocalDateTime.of((LocalDate) entry.getValue(), LocalTime.now()).atZone(ZoneId.systemDefault()).format(dateTimeFormater);
		} else if (entry.getValue().getClass() == LocalDateTime.class) {
			value = ((LocalDateTime) entry.getValue()).atZone(ZoneId.systemDefault()).format(dateTimeFormater);
		} else {
			value = entry.getValue().toString();
		}
		
		final String delimiter = entry.getValue().getClass() == String.class ? "\"" : "";

		return delimiter + value + delimiter;
	}

	/**
	 * Numbers, String, Date and Boolean keep their own simple name, e.g. "Long" or "BigDecimal". A
	 * Date subclass reports its own name. Everything else, collections included, is "Object".
	 */
	private static String getType(final Class<?> aClass) {
		if (Number.class.isAssignableFrom(aClass) || String.class.isAssignableFrom(aClass) || Date.class.isAssignableFrom(aClass)
				|| Boolean.class.isAssignableFrom(aClass)) {
			return aClass.getSimpleName();
		}

		return Object.class.getSimpleName();
	}

	private static JsonObjectBuilder getVariableObjectBuilder(final Map.Entry<String, Object> entry) {
		final JsonObjectBuilder jsonVariable = Json.createObjectBuilder();

		// A null value is sent as JSON null with type "String".
		if (entry.getValue() == null) {
			jsonVariable.addNull(VALUE);
			jsonVariable.add("type", "String");

			return jsonVariable;
		}

		// Only "Object"-typed values get valueInfo, which tells the engine to read the value as
		// JSON of the named class.
		final boolean addValueInfo = entry.getValue() != null && getType(entry.getValue().getClass()).equals("Object");

		if (Integer.class.isAssignableFrom(entry.getValue().getClass())) {
			jsonVariable.add(VALUE, (Integer) entry.getValue());
		} else if (Long.class.isAssignableFrom(entry.getValue().getClass())) {
			jsonVariable.add(VALUE, (Long) entry.getValue());
		} else if (Double.class.isAssignableFrom(entry.getValue().getClass())) {
			jsonVariable.add(VALUE, (Double) entry.getValue());
		} else if (Date.class.isAssignableFrom(entry.getValue().getClass())) {
			jsonVariable.add(VALUE, formatValue(entry));
		} else if (Collection.class.isAssignableFrom(entry.getValue().getClass())) {
			jsonVariable.add(VALUE, "[" + ((Collection<?>) entry.getValue()).stream().map(
							v -> (String.class.isAssignableFrom(v.getClass()) ? "\"" : "") + v.toString() + (String.class.isAssignableFrom(v.getClass()) ? "\"" : ""))
					.collect(Collectors.joining(",")) + "]");
		} else {
			// Other values, such as Boolean or BigDecimal, are sent as strings but keep their own
			// type name.
			jsonVariable.add(VALUE, entry.getValue().toString());
		}

		jsonVariable.add("type", getType(entry.getValue().getClass()));

		if (addValueInfo) {
			final JsonObjectBuilder jsonValueInfo = Json.createObjectBuilder().add("objectTypeName", entry.getValue().getClass().getName())
					.add("serializationDataFormat", "application/json");

			jsonVariable.add("valueInfo", jsonValueInfo.build());
		}
		return jsonVariable;
	}
	
	private static String getFilterTenantVariable() {
		// The tenant comes from the current CDI MultiTenant bean, appended by string
		// concatenation.
		return "idMultiTenant_eq_" + CDI.current().select(MultiTenant.class).get().get();
	}

	/**
	 * Example: {a=1} becomes {"modifications":{"a":{"value":1,"type":"Integer"}}}.
	 */
	private static String getVariablesModification(final Map<String, Object> variables) {
		final JsonObjectBuilder jsonVariables = Json.createObjectBuilder();

		variables.entrySet().stream().forEach(entry -> jsonVariables.add(entry.getKey(), getVariableObjectBuilder(entry)));

		return Json.createObjectBuilder().add("modifications", jsonVariables).build().toString();
	}

	/**
	 * Example: {a=1} becomes {"variables":{"a":{"value":1,"type":"Integer"}}}. An empty map gives
	 * an empty object.
	 */
	private static JsonObjectBuilder toVariableJson(final Map<String, Object> variables) {
		if (variables.isEmpty()) {
			return Json.createObjectBuilder();
		}
		
		final JsonObjectBuilder jsonVariables = Json.createObjectBuilder();

		variables.entrySet().forEach(es -> jsonVariables.add(es.getKey(), getVariableObjectBuilder(es)));

		return Json.createObjectBuilder().add(VARIABLES, jsonVariables);
	}

	private static List<TaskBpm> filterBase(final String instanceBusinessKey, final Map<String, String> queryParam) {
		return filterBase(List.of(instanceBusinessKey), queryParam);
	}

	private static List<TaskBpm> filterBase(final List<String> instanceBusinessKey, final Map<String, String> queryParam) {
		// The list is comma-joined into processDefinitionKeyIn. Without a "processVariables"
		// entry, the tenant filter is used. Results are active tasks sorted by ascending priority.
		WebTarget webTarget = getWebTarget().path(TASK).queryParam("processDefinitionKeyIn", instanceBusinessKey.stream().collect(Collectors.joining(",")))
				.queryParam("processVariables", queryParam.getOrDefault("processVariables", getFilterTenantVariable()))
				.queryParam("active", true).queryParam("sortBy", "priority").queryParam("sortOrder", "asc");

		// Each map entry is also added as its own query parameter. This is how assignee,
		// involvedUser and similar filters reach the query.
		for (final Map.Entry<String, String> es : queryParam.entrySet()) {
			webTarget = webTarget.queryParam(es.getKey(), es.getValue());
		}

		final Response response = webTarget.request(MediaType.APPLICATION_JSON_TYPE).get();
		// The body is read before the status check so the engine's error text goes into the
		// exception.
		final String respostaServico = response.readEntity(String.class);

		if (!isStatusOk(response)) {
			throw new ValidationException(respostaServico);
		}
		
		// The anonymous ArrayList subclass keeps the List<TaskBpm> element type, which JSON-B
		// needs at runtime.
		return JsonbBuilder.create().fromJson(respostaServico, new ArrayList<TaskBpm>() {
			private static final long serialVersionUID = 1L;
		}.getClass().getGenericSuperclass());
	}

	private static String getVariable(final String pathRoot, final String pathType, final String id, final String varName) {
		final Response response = getWebTarget().path(pathRoot).path(id).path(pathType).path(varName)
				.request(MediaType.APPLICATION_JSON_TYPE).get();

		if (isStatusOk(response)) {
			final String json = response.readEntity(String.class);

			try (JsonReader reader = Json.createReader(new StringReader(json))) {
				final JsonObject jsonObject = reader.readObject();

				// getString throws when the stored value is not a JSON string; numeric variables
				// need the Long variant.
				return jsonObject.getString(VALUE);
			}
		}
		response.close();

		return null;
	}

	private static Long getVariableLong(final String pathRoot, final String pathType, final String id, final String varName) {
		final Response response = getWebTarget().path(pathRoot).path(id).path(pathType).path(varName)
				.request(MediaType.APPLICATION_JSON_TYPE).get();

		if (isStatusOk(response)) {
			final String json = response.readEntity(String.class);

			try (JsonReader reader = Json.createReader(new StringReader(json))) {
				final JsonObject jsonObject = reader.readObject();

				// Throws if the value is absent or not a number. A fractional number loses its
				// decimals.
				return jsonObject.getJsonNumber(VALUE).longValue();
			}
		}
		response.close();

		return null;
	}

	/**
	 * Error responses must be JSON objects with a "message" string. That text becomes the
	 * ValidationException message.
	 */
	private static void validResponse(final Response response) {
		if (!isStatusOk(response)) {
			final String json = response.readEntity(String.class);

			final JsonReader reader = Json.createReader(new StringReader(json));

			final JsonObject jsonObject = reader.readObject();

			final String messageErro = jsonObject.getString("message");

			throw new ValidationException(messageErro);
		}
		response.close();
	}
}
