/*
 * Holds input formats as enum constants, and each one supplies a validation regular expression and
 * a display mask through the Validavel contract. In a mask '#' marks one character position and
 * the other characters are fixed separators. Several constants return null from
 * expressaoValidadora, so for them only the mask is defined and callers have to handle the null.
 */
package br.com.bb.mov.componentes.validacao;

public enum ValidacaoRegex implements Validavel {

    AGENCIA() {
        @Override
        public String expressaoValidadora() {
            // Accepts one to four digits, a hyphen and one check digit, such as "1234-5" or "7-0".
            return "\\d{1,4}-[\\d]";
        }

        @Override
        public String mascara() {
            return "####-#";
        }
    },
    CONTA() {
        @Override
        public String expressaoValidadora() {
            return "\\d{1,11}-[\\d]";
        }

        @Override
        public String mascara() {
            return "###########-#";
        }
    },
    VALOR_MONETARIO() {
        @Override
        public String expressaoValidadora() {
            // Thousands groups use dots and cents use a comma: "1.234,56" and "12" fit the
            // pattern, while a whole-string match rejects "1234,56" because after at most three
            // leading digits only ".ddd" groups may follow.
            return "[0-9]{1,3}(\\.[0-9]{3})*(,[0-9]{2})?";
        }

        @Override
        public String mascara() {
            return "###.###.###,##";
        }
    },
    TELEFONE() {
        @Override
        public String expressaoValidadora() {
            return null;
        }

        @Override
        public String mascara() {
            return "(##) ####-####";
        }
    },
    TELEFONE_SEM_DDD() {
        @Override
        public String expressaoValidadora() {
            return null;
        }

        @Override
        public String mascara() {
            return "####-####";
        }
    },
    TELEFONE_SEM_DDD_NOVE_DIGITOS() {
        @Override
        public String expressaoValidadora() {
            return null;
        }

        @Override
        public String mascara() {
            return "#####-####";
        }
    },
    CPF() {
        @Override
        public String expressaoValidadora() {
            return null;
        }

        @Override
        public String mascara() {
            return "###.###.###-##";
        }
    },
    CNPJ() {
        @Override
        public String expressaoValidadora() {
            return null;
        }

        @Override
        public String mascara() {
            return "##.###.###/####-##";
        }
    },
    SENHA_COM_SEIS_DIGITOS() {
        @Override
        public String expressaoValidadora() {
            return null;
        }

        @Override
        public String mascara() {
            return "######";
        }
    },
    SENHA_COM_OITO_DIGITOS() {
        @Override
        public String expressaoValidadora() {
            return null;
        }

        @Override
        public String mascara() {
            return "########";
        }
    };

    /**
     * Builds a mask of tamMaximo '#' characters with no separators, e.g. 3 gives "###"; zero or a
     * negative size gives an empty string.
     */
    public String tamanhoMaximo(int tamMaximo) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tamMaximo; i++)
            sb.append("#");
        return sb.toString();
    }

    @Override
    public abstract String expressaoValidadora();

    @Override
    public abstract String mascara();
}
