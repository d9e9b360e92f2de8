/*
 * Turns event script text into a tree of commands. parse(String) splits the text on ; ( ) { }
 * keeping those separators, splits a "senao se" token in two, then walks the tokens with a stack
 * whose top is the container receiving new assignments and conditions, starting with the returned
 * PacoteEventos. The token list and the stack are fields of the shared instance, so each call
 * overwrites the previous call's state. Assignments and tests are recognised by regular
 * expressions of the form component:attribute op 'value'.
 */
package br.com.bb.android.eventos.parser;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.eventos.parser.mapeamento.Atribuicao;
import br.com.bb.android.eventos.parser.mapeamento.Condicao;
import br.com.bb.android.eventos.parser.mapeamento.ContainerComandos;
import br.com.bb.android.eventos.parser.mapeamento.PacoteEventos;

import java.util.LinkedList;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {

	public static Parser instancia;
	
	LinkedList<String> elementos;
	Stack<ContainerComandos> pilhaContexto = new Stack<ContainerComandos>();

	public PacoteEventos parse(String eventoParaParsear) throws Exception {
		PacoteEventos saida = new PacoteEventos();
		
		elementos = primeiraEtapa(eventoParaParsear);
		elementos = segundaEtapa(elementos);
		
		// Clearing first drops any containers left open by an earlier or unbalanced script.
		pilhaContexto.clear();
		pilhaContexto.push(saida);
		
		parse(saida);
		
		return saida;
	}
	
	
	private void parse(PacoteEventos pacote) {
		for ( int i = 0; i < elementos.size() ;i++ ) {
			// anterior and proximo stay null at the first and last token.
			String atual = null;
			String proximo = null;
			String anterior = null;
			
			/***
			 * Recupera o Proximo e o Anterior, uma vez que precisa entender
			 * o contexto de onde se passa
			 */
			if (i != 0) {
				anterior = elementos.get(i - 1);
			} 
			
			if (i != elementos.size()-1) {
				proximo = elementos.get(i + 1);
			} 
			
			atual = elementos.get(i);
			
			
			// Parentheses and unrecognised tokens match no branch and are skipped.
			if (textoIsAtribuicao(atual)) {
				Atribuicao at = montaAtribuicao(atual);
				at.setListener(pacote);
				
				ContainerComandos container = pilhaContexto.peek();
				container.adicionaComando(at);
			} else if (textoIsCondicao(atual)) {
				ContainerComandos container = pilhaContexto.peek();
				// A test outside any se is ignored; inside one it fills the Condicao and sets
				// utilizarBlocoVerdadeiro to true.
				if (container instanceof Condicao) {
					Condicao condicao = (Condicao) container;
					condicao.utilizarBlocoVerdadeiro = true;
					montaCondicaoTeste(atual, condicao);
				}
			} else if ("}".equals(atual)) {
				ContainerComandos container = pilhaContexto.peek();
				if (container instanceof Condicao) {
					Condicao c = (Condicao) container;
					
					c.chaves--;
					
					// A closing brace followed by senao keeps the Condicao on the stack so the
					// else branch still reaches it.
					if ( ! "senao".equals(proximo)) {
						pilhaContexto.pop();
					}
				}
			}else if ( "{".equals(atual) ) {
				ContainerComandos container = pilhaContexto.peek();
				if (container instanceof Condicao) {
					Condicao c = (Condicao) container;
					
					c.chaves++;
				}
			} else if ("se".equals(atual) ) {
				ContainerComandos container = pilhaContexto.peek();
				
				// For "senao se" the container was peeked before this pop, so the new Condicao is
				// added to the previous one, whose flag senao set false, while replacing it on the
				// stack; the whole chain then closes with a single pop.
				if ( "senao".equals(anterior)) {
					pilhaContexto.pop();
				} 
				
				Condicao condicao = new Condicao();
				condicao.setListener(pacote);
				
				container.adicionaComando(condicao);
				pilhaContexto.push(condicao);
			} else if ("senao".equals(atual) ) {
				ContainerComandos container = pilhaContexto.peek();
				
				if (container instanceof Condicao) {
					Condicao condicao = (Condicao) container;
					condicao.utilizarBlocoVerdadeiro = false;
				}
			} 
		}
	}
	
	public boolean textoIsCondicao(String texto) {
		return montaCondicaoTeste(texto, null);
	}
	
	public boolean montaCondicaoTeste(String texto, Condicao condicao) {
		boolean saida = true;
		// Example: "tela:status!='ok'" gives component tela, attribute status, operator != and
		// value ok; names may be empty and quotes may be single or double.
		String strRegex = "([a-zA-Z0-9]*) *: *([a-zA-Z0-9]*) *(==|!=|<|<=|>|>=) *[\"'](.*)[\"'] *";
		Pattern regex = Pattern.compile(strRegex);
		Matcher m = regex.matcher(texto);
		
		if (m.matches()) {
			if (condicao != null) {
				condicao.nomeComponente = m.group(1);
				condicao.nomeAtributo = m.group(2);
				
				condicao.tipoTeste = m.group(3);
				condicao.valorTesteAtributo = m.group(4);
			}
		} else {
			saida = false;
		}
		
		return saida;
	}
	
	public boolean textoIsAtribuicao(String texto) {
		return montaAtribuicao(texto) != null;
	}
	
	public Atribuicao montaAtribuicao(String texto) {
		// Example: "campo:texto='abc'" gives campo, texto and abc; since = must be followed by
		// optional spaces and a quote, "==" tests never match here.
		String strRegex = "([a-zA-Z0-9]*) *: *([a-zA-Z0-9]*) *= *[\"'](.*)[\"'] *";
		Pattern regex = Pattern.compile(strRegex);
		Matcher m = regex.matcher(texto);
		Atribuicao atribuicao = null;
		
		if (m.matches()) {
			atribuicao = new Atribuicao();
			atribuicao.nomeComponente = m.group(1);
			atribuicao.nomeAtributo = m.group(2);
			atribuicao.novoValorAtributo = m.group(3);
		}
		
		return atribuicao;
	}
	
	
	private LinkedList<String> primeiraEtapa(String eventoParaParsear) throws Exception {
		// Keeps separators and drops empty pieces, so "se(x){" yields se, (, x, ), {.
		LinkedList<String> elementos = split(eventoParaParsear, ";|\\(|\\)|\\{|\\}", false, true);
		
		return elementos;
	}
	
	private LinkedList<String> segundaEtapa(LinkedList<String> elementos) {
		LinkedList<String> saida = new LinkedList<String>();
		Pattern regex = Pattern.compile("senao se");

		for (int i=0; i<elementos.size(); i++) {
			String elementoAtual = elementos.get(i);
			Matcher m = regex.matcher(elementoAtual);
			
			// Only an exact "senao se" token is split; extra spaces between the words leave it
			// unchanged.
			if (m.matches()) {
				saida.add("senao");
				saida.add("se");
			} else {
				saida.add(elementoAtual);
			}
		}
		
		return saida;
	}
	
	
	/***
	 * Divide o texto pelo padrao, opcionalmente mantendo os separadores
	 * e descartando segmentos vazios.
	 */
	public LinkedList<String> split(String text, String regexPattern, boolean permitirSeguimentosVazios, boolean manterSeparadores) throws Exception
	{    
	   if ( (text == null) || (regexPattern == null) || (regexPattern.equals("")) ) {
		   throw new Exception(
				   Global.getSessao().getContextoAtual().getString(R.string.parametros_invalidos));
	   }
	
	   Pattern regex = Pattern.compile(regexPattern);
	   int last_match = 0;
	
	   LinkedList<String> splitted = new LinkedList<String>();
	
	   Matcher m = regex.matcher(text);
	   while(m.find())
	   {
	       splitted.add(text.substring(last_match,m.start()));
	       
	       if (manterSeparadores) {
	    	 splitted.add( m.group() );
	       }
	
	       last_match = m.end();
	   }
	
	   // Example: splitting "{}" on braces gives "", {, "", }, "" before the empty pieces are
	   // dropped.
	   splitted.add(text.substring(last_match));
	
	   for(int i=0; i<splitted.size(); i++) {
		   splitted.set(i, splitted.get(i).trim());
		   
		   // The index steps back after a removal so the element shifted into place is checked
		   // too.
		   if(! permitirSeguimentosVazios && "".equals(splitted.get(i))) {
			   splitted.remove(i);
			   i--;
		   }
	   }
	   
	   return splitted;
	}
	
	
	public static Parser getInstancia() {
		// Created on first use and reused by every later call.
		if (instancia == null) {
			instancia = new Parser();
		}
		
		return instancia;
	}
}
